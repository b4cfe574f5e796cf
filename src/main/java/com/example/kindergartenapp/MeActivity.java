/*
 * "Me" screen whose four entries open favorites, feedback, the notice list and the principal
 * introduction. The last two store a list id, title text or web URL on the shared application
 * object before starting their screen.
 */
package com.example.kindergartenapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 我：收藏、意见反馈、通知公告、园长介绍
 */
public class MeActivity extends BaseActivity {
	private DemoApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ctivity_me);
		SysApplication.getInstance().addActivity(this);
		app = (DemoApplication) getApplication();
		// All four ids get the same listener class, which switches on the clicked view's id.
		int[] entries = { R.id.scj_btn, R.id.yjfk_btn, R.id.noticeBtn, R.id.yzjs_btn };
		for (int entry : entries) {
			findViewById(entry).setOnClickListener(new MeActivityListener());
		}
	}

	private class MeActivityListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.scj_btn:
				startActivity(new Intent(MeActivity.this, FavoritesActivity.class));
				break;
			case R.id.yjfk_btn:
				startActivity(new Intent(MeActivity.this, FeedBackActivity.class));
				break;
			case R.id.noticeBtn:
				app.setClassid("notice");
				app.setHtmlTitleText("通知公告");
				startActivity(new Intent(MeActivity.this, MainListActivity.class));
				break;
			case R.id.yzjs_btn:
				app.setHtmlTitleText("园长介绍");
				// The page URL is the application's web service base URL followed by a fixed path.
				app.setWebUrl(app.getWebHtmlServiceUrl() + "jhl.website/introduce.html?session=");
				startActivity(new Intent(MeActivity.this, Introduce_Activity.class));
				break;
			default:
				break;
			}
		}
	}
}
