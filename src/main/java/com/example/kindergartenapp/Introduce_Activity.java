/*
 * Shows a web page in a WebView built in code, using the app's web URL with the access token
 * appended to it. Each title the page reports is appended to a list local to this activity and
 * shown in the header. The back key and the on-screen back button both pop that list along with
 * the WebView navigation. The button closes the screen once one title or none is left. Page script
 * can open the login screen through goLogin.
 */
package com.example.kindergartenapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 网页加载
 * 
 */
@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface" })
public class Introduce_Activity extends BaseActivity {

	private TextView titleText;
	private ImageView back_btn;
	// Grows by one on every title callback, including titles repeated by reloads, and shrinks only
	// through back navigation.
	private List<String> titles = new ArrayList<String>();
	private DemoApplication app;
	private WebView web;
	private FrameLayout webview_container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introduce_activity);
		SysApplication.getInstance().addActivity(this);
		app = (DemoApplication) getApplication();
		webview_container = (FrameLayout) findViewById(R.id.webview_container);
		// Built from the application context and added to the container by hand, which is why
		// onDestroy removes and destroys it explicitly.
		web = new WebView(getApplicationContext());
		webview_container.addView(web);
		titleText = (TextView) findViewById(R.id.titleText);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式
		web.getSettings().setDefaultTextEncodingName("utf-8");
		web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 取消滚动条
		web.setVerticalScrollBarEnabled(false);
		web.setVerticalScrollbarOverlay(false);
		web.setHorizontalScrollBarEnabled(false);
		web.setHorizontalScrollbarOverlay(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The token is concatenated directly, so the configured web URL must already end with its
		// query parameter prefix.
		String urlString = app.getWebUrl() + app.getAccessToken();
		web.loadUrl(urlString);
		web.setWebViewClient(new HelloWebViewClient());
		web.addJavascriptInterface(this, "JsInterationName");
		// 设置Title的内容
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				titleText.setText(title);
				titles.add(title);
			}
		};
		web.setWebChromeClient(wvcc);
		// Shows the stored title until the page reports its own through onReceivedTitle.
		titleText.setText(app.getHtmlTitleText());
		back_btn.setOnClickListener(new IntroduceListener());
		System.out.println("webstiteActivity=====onStart=======网页数据获得===" + app.getWebUrl());
	}

	/***
	 * 供网页 JS 调用，跳转登录
	 */
	@JavascriptInterface
	public void goLogin() throws UnsupportedEncodingException {
		System.out.println("JsInteration===========Introduce_Activity===跳转登录");
		app.setIndexFlag(true);
		Intent loginOption = new Intent(Introduce_Activity.this, LoginActivity.class);
		startActivity(loginOption);
	}

	@Override
	protected void onDestroy() {
		// 移除并销毁代码加入的WebView
		webview_container.removeView(web);
		// Destroyed only after it has been detached from the container.
		web.destroy();
		super.onDestroy();
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
			web.goBack();
			// 上一页的标题可能未收到，有两个以上标题时才回退标题
			if (titles.size() > 1) {
				titles.remove(titles.size() - 1);
				titleText.setText(titles.get(titles.size() - 1));
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*** 点击事件响应 */
	private class IntroduceListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_btn:
				System.out.println("titles.size()========" + titles.size());
				// Unlike the key handler, this checks the list size rather than canGoBack; e.g.
				// [A, B] goes back and shows A, then a second press with [A] finishes the screen.
				if (titles.size() > 1) {
					web.goBack();
					titles.remove(titles.size() - 1);
					titleText.setText(titles.get(titles.size() - 1));
				} else {
					finish();
				}
				break;
			default:
				break;
			}
		}
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
