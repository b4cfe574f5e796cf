/*
 * Shows the community web page in a WebView and keeps a native back button and title in step with
 * the page's history. The WebView is held in a static field so that the static clearH can clear
 * its history and reload it with a new session. onStart registers the script interface, loads the
 * page with the current token and installs the clients. Each title the page reports is appended to
 * the title list shared through DemoApplication, and the deduplicated form of that list decides
 * whether the back button shows. Both back paths, the button and the back key, step the WebView
 * back and drop the last distinct title from the shared list.
 */
package com.example.kindergartenapp;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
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

import com.example.kindergartenapp.Utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * 社区webView
 *
 */
@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface" })
public class CommunityActivity extends BaseActivity{
	private FrameLayout community_webview_container;//社区webView容器
	// Static so that the static clearH can reach it. It holds the WebView of the most recently
	// created instance, and is null until a community page was opened and again once that page
	// is destroyed.
	private static WebView communityWebView;
	private ImageView community_back_btn;//左上角返回
	private DemoApplication app;
	private TextView community_title;//标题
	// Distinct titles in first-seen order, rebuilt from the shared list on each title report or
	// back action. It is null until one of those has run, which onResume allows for.
	ArrayList<String> listWithoutDuplicateElements;//去除重复标题集合
	// Base web address copied in onCreate so that the static clearH can build the community URL
	// without an instance.
	static String urlStrings;
	private ArrayList<String> communityTitles = new ArrayList<String>();//社区标题集合
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community);
		SysApplication.getInstance().addActivity(this);
		community_webview_container = (FrameLayout) this.findViewById(R.id.community_webview_container);
		community_back_btn = (ImageView) this.findViewById(R.id.community_back_btn);//左上角返回
		community_title = (TextView) this.findViewById(R.id.community_title);
		app = (DemoApplication) getApplication();
		// Assigning the static here makes clearH act on the most recently created community
		// screen.
		communityWebView = new WebView(getApplicationContext());
		community_webview_container.addView(communityWebView);// 添加视图组件
		communityWebView.getSettings().setJavaScriptEnabled(true);
		communityWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
		communityWebView.getSettings().setDefaultTextEncodingName("utf-8");// 编码格式
		communityWebView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		
		/**隐藏webview滚动条**/
		communityWebView.setVerticalScrollBarEnabled(false);  
		communityWebView.setVerticalScrollbarOverlay(false);  
		communityWebView.setHorizontalScrollBarEnabled(false); // horizontal  
		communityWebView.setHorizontalScrollbarOverlay(false); // horizontal
		
		// The back button starts hidden and disabled. The title callback in onStart enables it
		// once at least two distinct titles are known.
		this.community_back_btn.setVisibility(View.INVISIBLE);
		this.community_back_btn.setEnabled(false);
		
		community_back_btn.setOnClickListener(new CommunityListener());
		urlStrings = app.getWebHtmlServiceUrl();
	}
	
	/**
	 * 清除历史并重新加载社区页面
	 */
	public static void clearH(String accessToken){
		// History is cleared before the load, so going back still reaches the page shown before
		// this reload, but none before it. The app-wide title list is left untouched.
		if (communityWebView == null) {
			return;
		}
		communityWebView.clearHistory();
		System.out.println("CommunityActivity=====clearH=========="+"");
        final String urlString = urlStrings+"jhl.website/community.html?session="+ accessToken;
        communityWebView.loadUrl(urlString);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		this.community_back_btn.setVisibility(View.INVISIBLE);
		this.community_back_btn.setEnabled(false);
		/** 调用JS中的方法 **/
		communityWebView.addJavascriptInterface(this, "JsInterationName");
        // The page is loaded on every start, so returning to this screen reloads it with the
        // current token.
        final String urlString = app.getWebHtmlServiceUrl()+"jhl.website/community.html?session="+ app.getAccessToken();
        communityWebView.loadUrl(urlString);
		communityWebView.setWebViewClient(new HelloWebViewClient());
		
		// 通知网站WEB页面的标题
        final WebChromeClient wvcc = new WebChromeClient() {  
            @Override  
            public void onReceivedTitle(WebView view, String title) {  
                super.onReceivedTitle(view, title);  
                community_title.setText(title);
                // Every reported title is appended to the shared list, repeats included, and
                // LinkedHashSet then keeps only the first occurrence of each, in order. For
                // example, reports of Home, List and Home give the list [Home, List, Home] and the
                // distinct list [Home, List], which has size 2, so the back button appears.
                app.getCommunityTitle().add(title);
                final LinkedHashSet<String> hashSet=new LinkedHashSet<>(app.getCommunityTitle());
                listWithoutDuplicateElements=new ArrayList<>(hashSet);
                System.out.println("CommunityActivity=====onStart=======listWithoutDuplicateElements==="+listWithoutDuplicateElements+"=====listWithoutDuplicateElements.size()====="+listWithoutDuplicateElements.size());
                if(listWithoutDuplicateElements.size()>=2){
                	community_back_btn.setVisibility(View.VISIBLE);
     		       	community_back_btn.setEnabled(true);
                }else{
                	community_back_btn.setVisibility(View.INVISIBLE);
     		       	community_back_btn.setEnabled(false);
                }
            }  
        };  
        communityWebView.setWebChromeClient(wvcc);
		System.out.println("CommunityActivity=====onStart=======网页数据获得==="+app.getWebHtmlServiceUrl()+"jhl.website/community.html");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The constant is compared first, so a null changeIndexs takes the else branch. When the
		// value equals 2, the page is reloaded with the current token as the screen pauses.
		if("2".equals(app.getChangeIndexs())){
			System.out.println("CommunityActivity=====onPause=======网页数据获得==="+"");
			final String urlString = app.getWebHtmlServiceUrl()+"jhl.website/community.html?session="+ app.getAccessToken();
			communityWebView.loadUrl(urlString);
		}else{
			Utils.systemGC();
		}
	}
	
	@Override
	protected void onDestroy() {
		// 移除并销毁本界面的WebView，clearH不再使用它
		WebView web = (WebView) community_webview_container.getChildAt(0);
		community_webview_container.removeView(web);
		web.destroy();
		// The static is cleared only if it still points at this screen's view. A WebView that a
		// newer instance has already stored there is left for clearH.
		if (communityWebView == web) {
			communityWebView = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 页面标题可能尚未收到，集合可能为空
		System.out.println("CommunityActivity=====onResume=======listWithoutDuplicateElements==="+listWithoutDuplicateElements+"=====listWithoutDuplicateElements.size()====="+(listWithoutDuplicateElements == null ? 0 : listWithoutDuplicateElements.size()));
		System.out.println("CommunityActivity=====onResume=======网页数据获得==="+"");
	}
	
	/**
	 * 监听器
	 *
	 */
	private class CommunityListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.community_back_btn:
				// Steps the WebView back, rebuilds the distinct titles and removes the last one,
				// showing the one before it. Distinct [Home, List, Post] becomes [Home, List] with
				// title List, and the button stays. One more tap gives [Home] with title Home, and
				// the button is hidden. An empty list skips both branches.
				communityWebView.goBack();
				/**去除重复标题**/
				final LinkedHashSet<String> hashSet=new LinkedHashSet<>(app.getCommunityTitle());
                listWithoutDuplicateElements=new ArrayList<>(hashSet);
				if(listWithoutDuplicateElements.size()>1){
					listWithoutDuplicateElements.remove(listWithoutDuplicateElements.size()-1);
					community_title.setText( listWithoutDuplicateElements.get( listWithoutDuplicateElements.size()-1));
					if( listWithoutDuplicateElements.size()>=2){
						community_back_btn.setVisibility(View.VISIBLE);
			       		community_back_btn.setEnabled(true);
					}
				}
				if (listWithoutDuplicateElements.size() == 1) {
					community_back_btn.setVisibility(View.INVISIBLE);
		       		community_back_btn.setEnabled(false);
				}
				// The shared list is replaced by the trimmed, deduplicated one, so later title
				// reports append after it.
				app.getCommunityTitle().clear();
				app.getCommunityTitle().addAll(listWithoutDuplicateElements);
				System.out.println("CommunityListener=====listWithoutDuplicateElements==="+listWithoutDuplicateElements);
				System.out.println("CommunityListener=====listWithoutDuplicateElements.size()==="+listWithoutDuplicateElements.size());
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 返回键重写
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here only while the WebView has history; otherwise the default handling
		// runs. The title bookkeeping matches CommunityListener.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && communityWebView.canGoBack()) {
			communityWebView.goBack();
			/**去除重复标题**/
			final LinkedHashSet<String> hashSet=new LinkedHashSet<>(app.getCommunityTitle());
	        listWithoutDuplicateElements=new ArrayList<>(hashSet);
	        System.out.println("CommunityActivity=====onKeyDown=======listWithoutDuplicateElements==="+listWithoutDuplicateElements+"=====listWithoutDuplicateElements.size()====="+listWithoutDuplicateElements.size());
			if(listWithoutDuplicateElements.size()>1){
				listWithoutDuplicateElements.remove(listWithoutDuplicateElements.size()-1);
				community_title.setText( listWithoutDuplicateElements.get( listWithoutDuplicateElements.size()-1));
				if( listWithoutDuplicateElements.size()>=2){
					community_back_btn.setVisibility(View.VISIBLE);
		       		community_back_btn.setEnabled(true);
				}
			}
			if (listWithoutDuplicateElements.size() == 1) {
				community_back_btn.setVisibility(View.INVISIBLE);
	       		community_back_btn.setEnabled(false);
			}
			app.getCommunityTitle().clear();
			app.getCommunityTitle().addAll(listWithoutDuplicateElements);
			System.out.println("CommunityActivity=====onKeyDown======app.getCommunityTitle()===="+app.getCommunityTitle());
			// Returning true keeps the default back handling from also running.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class HelloWebViewClient extends WebViewClient {  
        @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
            if (isSameHost(url, app.getWebHtmlServiceUrl())) {
                view.loadUrl(url);
            } else {
                openExternally(url);
            }
            return true;  
        }   
    }
	
	// Only http or https links whose host matches the web HTML service address, compared without
	// regard to case, stay in this view.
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
	
	// If no app handles ACTION_VIEW, the exception is only logged.
	private void openExternally(String url) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			System.out.println("CommunityActivity=====openExternally==="+e.getMessage());
		}
	}
	
	/**
	 * 社区数据
	 * @throws UnsupportedEncodingException 
	 */
	@JavascriptInterface
	public void goBackCommunityPid(String pid) throws UnsupportedEncodingException {
		// Called from page script on a WebView background thread. pid is stored on the shared
		// application before EditInvitationActivity starts, and this screen stays underneath.
		System.out.println("JsInteration"+"==========="+"pid"+"==="+pid);
		app.setPid(pid);
		final Intent intent = new Intent(this, EditInvitationActivity.class);
		startActivity(intent);
		
	}
	
	/**
	 * 跳回登录
	 * @throws UnsupportedEncodingException 
	 */
	@JavascriptInterface
	public void goLogin() throws UnsupportedEncodingException{
		// Opens LoginActivity without changing any shared state.
		System.out.println("JsInteration"+"==========="+"CommunityActivity"+"==="+"跳转登录");
		final Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 消息
	 * @throws UnsupportedEncodingException 
	 */
	@JavascriptInterface
	public void goBackMessage(String backFlag,String title) throws UnsupportedEncodingException {
		// Only logs. The title arrives URL-encoded, so Hello%20World and Hello+World both decode
		// to Hello World.
		System.out.println("JsInteration"+"==========="+"backFlag"+"==="+backFlag+"======title===="+URLDecoder.decode(title,"utf-8"));
	}
}
