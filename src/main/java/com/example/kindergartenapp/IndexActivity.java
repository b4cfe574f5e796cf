/*
 * Shows the service's index page in a WebView, passing the access token as the session query
 * parameter, and keeps the header text in step with the pages visited. The title history lives in
 * the application object rather than in this activity. onStart loads the page and installs the
 * clients, and the chrome client adds each new title to the history, removes repeats and shows it.
 * The back key steps the WebView back and drops the last title. Page script can call goLogin
 * through the bridge named "JsInterationName" to open the login screen.
 */
package com.example.kindergartenapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.kindergartenapp.Utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * 网页加载
 *
 */
@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
public class IndexActivity extends BaseActivity {

	private WebView indexWeb;
	private TextView index_title;
	// Latest deduplicated copy of the shared title history, rebuilt both in the title callback and
	// in back-key handling.
	ArrayList<String> listWithoutElements;
	private DemoApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		SysApplication.getInstance().addActivity(this);
		index_title = (TextView) findViewById(R.id.index_title);
		indexWeb = (WebView) findViewById(R.id.indexWebView);
		app = (DemoApplication) getApplication();
		indexWeb.getSettings().setJavaScriptEnabled(true);
		indexWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式
		indexWeb.getSettings().setDefaultTextEncodingName("utf-8");
		indexWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rebuilt on every onStart, so the page reloads with whatever token the application holds
		// when this screen becomes visible again.
		String urlString = app.getWebHtmlServiceUrl() + "jhl.website/index.html?session=" + app.getAccessToken();
		indexWeb.loadUrl(urlString);
		indexWeb.setWebViewClient(new HelloWebViewClient());
		indexWeb.addJavascriptInterface(this, "JsInterationName");
		// 设置Title的内容
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Titles equal to either of these two fixed values are still shown but never enter
				// the history.
				if (!title.equals("详细") && !title.equals("列表")) {
					app.getIndexTitle().add(title);
				}
				// Repeats keep their first position, e.g. [A, B] plus a new A gives [A, B, A],
				// which becomes [A, B], so the newest title is not always last.
				LinkedHashSet<String> set = new LinkedHashSet<String>(app.getIndexTitle());// 去掉重复
				listWithoutElements = new ArrayList<String>(set);
				index_title.setText(title);
				app.getIndexTitle().clear();
				app.getIndexTitle().addAll(listWithoutElements);
			}
		};
		indexWeb.setWebChromeClient(wvcc);
		System.out.println("webstiteActivity=====onStart=======网页数据获得===" + app.getWebHtmlServiceUrl() + "jhl.website/index.html");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// When the change flag is "0", the index page is reloaded on pause so that returning shows
		// its start page; otherwise only a garbage collection is requested.
		if ("0".equals(app.getChangeIndexs())) {
			String urlString = app.getWebHtmlServiceUrl() + "jhl.website/index.html?session=" + app.getAccessToken();
			indexWeb.loadUrl(urlString);
			System.out.println("IndexActivity=====onPause=======网页数据获得===" + app.getWebHtmlServiceUrl() + "jhl.website/index.html");
		} else {
			Utils.systemGC();
		}
	}

	/***
	 * 供网页 JS 调用，跳转登录
	 */
	@JavascriptInterface
	public void goLogin() throws UnsupportedEncodingException {
		System.out.println("JsInteration===========Introduce_Activity===跳转登录");
		// Tells LoginActivity to open MainActivity after a successful login instead of just
		// finishing.
		app.setIndexFlag(true);
		Intent loginOption = new Intent(IndexActivity.this, LoginActivity.class);
		startActivity(loginOption);
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only handled while the WebView has history; otherwise the default back behaviour
		// applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && indexWeb.canGoBack()) {
			indexWeb.goBack();
			LinkedHashSet<String> set = new LinkedHashSet<String>(app.getIndexTitle());// 去掉重复
			listWithoutElements = new ArrayList<String>(set);
			System.out.println("onKeyDown===========Introduce_Activity===listWithoutElements===" + listWithoutElements);
			// Example: [Home, News, Item] loses Item and shows News; with one entry the history
			// and the header are left as they are.
			if (listWithoutElements.size() > 1) {
				listWithoutElements.remove(listWithoutElements.size() - 1);
				index_title.setText(listWithoutElements.get(listWithoutElements.size() - 1));
				System.out.println("onKeyDown===========Introduce_Activity===listWithoutElements - 1===" + listWithoutElements);
			}
			app.getIndexTitle().clear();
			app.getIndexTitle().addAll(listWithoutElements);
			System.out.println("onKeyDown===========Introduce_Activity==b=app.getIndexTitle()===" + app.getIndexTitle());
			System.out.println("onKeyDown===========Introduce_Activity==a=app.getIndexTitle()===" + app.getIndexTitle());
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Loads every clicked link in this WebView itself and returns true, so links do not open in
	// another app.
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
