/*
 * Main screen with four tab radio buttons and three title-bar buttons that open the login, new
 * post and settings screens. One listener class handles every button by view id; tab buttons go
 * through openTab, which records the tab index on the application object and then opens the tab
 * screen as a separate activity. onCreate checks the first tab and opens IndexActivity right away.
 */
package com.example.kindergartenapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 主界面：首页、搜索、社区、我四个标签，标题栏有登录、发帖、设置
 */
public class MainActivity extends BaseActivity {
	private RadioGroup rg_main_btns;
	private RadioButton indexBtn, searchBtn, communityBtn, meBtn;
	private DemoApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		SysApplication.getInstance().addActivity(this);
		app = (DemoApplication) getApplication();
		rg_main_btns = (RadioGroup) findViewById(R.id.rg_main_btns);
		indexBtn = (RadioButton) findViewById(R.id.indexBtn);
		searchBtn = (RadioButton) findViewById(R.id.searchBtn);
		communityBtn = (RadioButton) findViewById(R.id.communityBtn);
		meBtn = (RadioButton) findViewById(R.id.meBtn);
		indexBtn.setOnClickListener(new MainActivityListener());
		searchBtn.setOnClickListener(new MainActivityListener());
		communityBtn.setOnClickListener(new MainActivityListener());
		meBtn.setOnClickListener(new MainActivityListener());
		findViewById(R.id.mainLoginbtn).setOnClickListener(new MainActivityListener());
		findViewById(R.id.mainSendbtn).setOnClickListener(new MainActivityListener());
		findViewById(R.id.mainOptionbtn).setOnClickListener(new MainActivityListener());
		// 启动时打开首页
		rg_main_btns.check(R.id.indexBtn);
		// RadioGroup.check does not fire the buttons' click listeners, so the first tab screen is
		// opened explicitly.
		openTab("0", IndexActivity.class);
	}

	private class MainActivityListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.indexBtn:
				openTab("0", IndexActivity.class);
				break;
			case R.id.searchBtn:
				openTab("1", SearchActivity.class);
				break;
			case R.id.communityBtn:
				openTab("2", CommunityActivity.class);
				break;
			case R.id.meBtn:
				openTab("3", MeActivity.class);
				break;
			case R.id.mainLoginbtn:
				startActivity(new Intent(MainActivity.this, LoginActivity.class));
				break;
			case R.id.mainSendbtn:
				startActivity(new Intent(MainActivity.this, SendInvitationActivity.class));
				break;
			case R.id.mainOptionbtn:
				startActivity(new Intent(MainActivity.this, SetUpActivity.class));
				break;
			default:
				break;
			}
		}
	}

	// 标签界面作为普通界面打开，已打开的移到前台
	private void openTab(String changeIndexs, Class<?> tab) {
		// The index string runs "0" to "3" in tab order and is stored before the tab screen
		// starts.
		app.setChangeIndexs(changeIndexs);
		Intent intent = new Intent(MainActivity.this, tab);
		// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the tab activity forward
		// instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
}
