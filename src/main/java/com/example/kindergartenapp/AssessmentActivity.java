/*
 * Shows a remote page in a WebView that is built in code with the application context and placed
 * in a FrameLayout. onCreate only configures the view. onStart calls loadDatas on every start,
 * which loads the shared web URL with the access token appended, routes link taps through
 * HelloWebViewClient and lets page script call goLogin under the name JsInterationName. onDestroy
 * removes and destroys the WebView it created.
 */
package com.example.kindergartenapp;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

/**
 * 评测webview详细数据
 *
 */
@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface" })
public class AssessmentActivity extends BaseActivity {
	private WebView web;
	private DemoApplication app;
	private FrameLayout assessment_info_webview_container;
	private TextView titleText;//标题
	private ImageView back_btn;//返回键

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_assessment);
		SysApplication.getInstance().addActivity(this);
		app = (DemoApplication) getApplication();
		assessment_info_webview_container = (FrameLayout) this.findViewById(R.id.assessment_info_webview_container);
		web = new WebView(getApplicationContext());
		assessment_info_webview_container.addView(web);// 添加视图组件
		/**获得页面的title**/
		titleText = (TextView) this.findViewById(R.id.assessment_titleText);
		/**返回键**/
		back_btn = (ImageView) this.findViewById(R.id.assessment_back_btn);
		
		web.getSettings().setJavaScriptEnabled(true);//支持js
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
		web.getSettings().setDefaultTextEncodingName("utf-8");// 编码格式
		web.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		web.setVerticalScrollBarEnabled(false);  
        web.setVerticalScrollbarOverlay(false);  
        web.setHorizontalScrollBarEnabled(false); // horizontal  
        web.setHorizontalScrollbarOverlay(false); // horizontal
	}

	/**
	 * 加载网页数据
	 */
	private void loadDatas() {
		// Nothing separates the two parts, so the stored web URL must end where the token belongs:
		// a base of .../page?session= with token abc loads .../page?session=abc.
		final String urlString = app.getWebUrl()+app.getAccessToken();
		web.loadUrl(urlString);
		web.setWebViewClient(new HelloWebViewClient());
		/** 调用JS中的方法 **/
		web.addJavascriptInterface(this, "JsInterationName");
		// 通知网站WEB页面的标题
        final WebChromeClient wvcc = new WebChromeClient() {  
            @Override  
            public void onReceivedTitle(WebView view, String title) {  
                super.onReceivedTitle(view, title);  
                // Runs once the page reports its title and replaces the stored title that is set
                // further down, so the stored one shows only until then.
                titleText.setText(title); 
            }  
        };
        web.setWebChromeClient(wvcc);  
        /**获得页面的title**/
        titleText.setText(app.getHtmlTitleText());
        
        /**返回键**/
        back_btn.setOnClickListener(new IntroduceListener());
        System.out.println("AssessmentActivity=====onStart=======网页数据获得==="+app.getWebUrl());
	}
	
	/**
	 * 监听器
	 *
	 */
	private class IntroduceListener implements OnClickListener {
	    @Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.assessment_back_btn:
				AssessmentActivity.this.finish();
				break;
			default:
				break;
			}
		}
	}
	
	// Same-host http or https links load in this WebView, and any other link goes to
	// openExternally. Returning true means the app handled the URL itself, so the same-host case
	// needs the explicit loadUrl.
	private class HelloWebViewClient extends WebViewClient {  
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (isSameHost(url, app.getWebUrl())) {
				view.loadUrl(url);
			} else {
				openExternally(url);
			}
			return true;
		}
	} 
	
	private static boolean isSameHost(String url, String base) {
		if (url == null || base == null) {
			return false;
		}
		final Uri target = Uri.parse(url);
		final Uri origin = Uri.parse(base);
		final String scheme = target.getScheme();
		final String host = target.getHost();
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& host != null && host.equalsIgnoreCase(origin.getHost());
	}
	
	// If no app handles ACTION_VIEW, the exception is only logged and the tap has no visible
	// effect.
	private void openExternally(String url) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			System.out.println("AssessmentActivity=====openExternally==="+e.getMessage());
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Reloads the page on each start, including when the user returns from another screen.
		loadDatas();
	}
	
	@Override
	protected void onDestroy() {
		// 移除并销毁代码加入的WebView
		assessment_info_webview_container.removeView(web);
		web.destroy();
		super.onDestroy();
	}

	/**
	 * 跳回登录
	 * @throws UnsupportedEncodingException 
	 */
	@JavascriptInterface
	public void goLogin() throws UnsupportedEncodingException{
		System.out.println("JsInteration"+"==========="+"AssessmentActivity"+"==="+"跳转登录");
		// Called from page script on a WebView background thread. indexFlag is set in the shared
		// application before LoginActivity starts, and this screen stays on the back stack under
		// it.
		app.setIndexFlag(true);
		final Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

}
