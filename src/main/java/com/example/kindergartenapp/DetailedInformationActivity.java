/*
 * Shows a web page in a WebView built in code. The page's URL is the one stored on the application
 * object with the access token appended. Page scripts can open the login or invitation-editing
 * screens through two methods exposed under the name JsInterationName. onStart loads the page,
 * sets the clients and the interface, and shows or hides the assessment button each time the
 * screen becomes visible. Links to the web service's host stay in the WebView, and other links go
 * to the system. onDestroy takes the WebView out of its container and destroys it.
 */
package com.example.kindergartenapp;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface" })
public class DetailedInformationActivity extends BaseActivity {
	// 申明对象
	private DemoApplication app;
	
	// 申明组件
	private TextView index_title; // 标题
	// Assessment button. onStart shows and enables it only when the application's change-index
	// value equals "1".
	private Button searthDetailedOptionbtn;
	private ImageView info_return_btn; // 返回键
	private WebView indexWeb; // 网页组件
	// Holds the WebView created in onCreate; onDestroy removes it from here before destroying it.
	private FrameLayout info_webview_container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailed_information);
		SysApplication.getInstance().addActivity(this);

		// 绑定对应组件
		index_title = (TextView) findViewById(R.id.info_title);
		searthDetailedOptionbtn = (Button) findViewById(R.id.searthDetailedOptionbtn);
		info_return_btn = (ImageView) findViewById(R.id.info_return_btn);
		info_webview_container = (FrameLayout) findViewById(R.id.info_webview_container);
		app = (DemoApplication) getApplication();

		// 用应用上下文创建WebView并加入容器
		indexWeb = new WebView(getApplicationContext());
		info_webview_container.addView(indexWeb);
		indexWeb.getSettings().setJavaScriptEnabled(true);
		// No cache, so each load in onStart fetches the page from the server again.
		indexWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		indexWeb.getSettings().setDefaultTextEncodingName("utf-8");
		indexWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		indexWeb.setVerticalScrollBarEnabled(false); // 设置是否有垂直滚动条
		indexWeb.setVerticalScrollbarOverlay(false);
		indexWeb.setHorizontalScrollBarEnabled(false);
		indexWeb.setHorizontalScrollbarOverlay(false);

		// One listener class serves both buttons and tells them apart by view id.
		info_return_btn.setOnClickListener(new DetailedInformationActivityListener());
		searthDetailedOptionbtn.setOnClickListener(new DetailedInformationActivityListener());

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The token is appended right after the stored URL, so that URL must end with the
		// parameter it fills. For example, FavoritesActivity stores a URL ending in "&session=",
		// which becomes "&session=" followed by the token.
		String urlString = app.getWebHtmlUrl() + app.getAccessToken();
		// Registered before loadUrl so the page being loaded can call goLogin and
		// goBackCommunityPid.
		indexWeb.addJavascriptInterface(this, "JsInterationName");
		indexWeb.loadUrl(urlString);
		// Set after loadUrl; it decides where links clicked later in the page open.
		indexWeb.setWebViewClient(new HelloWebViewClient());
		// 网页标题显示到标题栏
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Each title the page reports replaces the header text.
				index_title.setText(title);
			}
		};
		indexWeb.setWebChromeClient(wvcc);
		System.out.println("webstiteActivity=====onStart=======网页数据获得===" + app.getWebHtmlUrl());
		// 测评按钮是否显示
		if ("1".equals(app.getChangeIndexs())) {
			searthDetailedOptionbtn.setVisibility(View.VISIBLE);
			searthDetailedOptionbtn.setEnabled(true);
		} else {
			searthDetailedOptionbtn.setVisibility(View.INVISIBLE);
			searthDetailedOptionbtn.setEnabled(false);
		}
	}

	private class DetailedInformationActivityListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.info_return_btn: // 点击返回键
				DetailedInformationActivity.this.finish();
				indexWeb.reload();
				break;
			case R.id.searthDetailedOptionbtn: // 测评
				// 跳转测评界面
				app.setHtmlTitleText("在线评估");
				// The stored assessment URL ends in "session=", ready for the token to be
				// appended.
				app.setWebUrl(app.getWebHtmlServiceUrl() + "jhl.website/testList.html?session=");
				Intent mainOption = new Intent(DetailedInformationActivity.this, AssessmentActivity.class);
				startActivity(mainOption);
				break;
			}
		}
	}

	// 在当前WebView中打开站内页面的链接，其他链接交给系统处理
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Same-host http or https links load inside this WebView. Anything else, such as a
			// tel: link or a page on another host, is sent to the system as a view intent.
			if (isAppWebPage(url)) {
				view.loadUrl(url);
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					// If no app can handle the link, the click is dropped and only the stack trace
					// is printed.
					e.printStackTrace();
				}
			}
			// Returning true in both branches means the WebView never navigates on its own; every
			// link goes through the branch above.
			return true;
		}
	}

	// 判断链接是否属于应用的网页服务器
	private boolean isAppWebPage(String url) {
		// A null link, or no configured service URL, counts as outside the app.
		if (url == null || app.getWebHtmlServiceUrl() == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(app.getWebHtmlServiceUrl());
		String scheme = target.getScheme();
		// Only http and https qualify, and the scheme is compared ignoring case.
		if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
			return false;
		}
		// Only the hosts are compared, ignoring case, so port and path don't matter. With a
		// service URL on host a.b, a link to A.B on any path passes, while a link to host c.b
		// fails.
		return target.getHost() != null && base.getHost() != null
				&& target.getHost().equalsIgnoreCase(base.getHost());
	}

	// 跳转到登录界面
	@JavascriptInterface
	public void goLogin() throws UnsupportedEncodingException {
		System.out.println("JsInteration===========Introduce_Activity===跳转登录");
		// Page script calls this. It sets the index flag on the application object before opening
		// the login screen.
		app.setIndexFlag(true);
		Intent loginOption = new Intent(DetailedInformationActivity.this, LoginActivity.class);
		startActivity(loginOption);
	}

	// 在线发布邀请
	@JavascriptInterface
	public void goBackCommunityPid(String pid) throws UnsupportedEncodingException {
		System.out.println("JsInteration===========pid===" + pid);
		// Stores the pid passed by the page on the application object before opening the
		// invitation editor.
		app.setPid(pid);
		Intent EditInvitationOption = new Intent(DetailedInformationActivity.this, EditInvitationActivity.class);
		startActivity(EditInvitationOption);
	}

	@Override
	protected void onDestroy() {
		// 移除并销毁代码加入的WebView
		info_webview_container.removeView(indexWeb);
		// The view is removed from the container before it is destroyed, and super.onDestroy runs
		// last.
		indexWeb.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 网页可后退时按返回键回到上一页
		if ((keyCode == KeyEvent.KEYCODE_BACK) && indexWeb.canGoBack()) { // 监听返回键
			indexWeb.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
