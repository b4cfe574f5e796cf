/*
 * Holds process-wide state that the activities share: login and token data, service addresses,
 * navigation flags, title lists and a lazily built Volley request queue. onCreate stores the
 * instance in a static for getmInstance, sets the flags and empty lists, reads the service
 * addresses from string resources and initializes the image loader. These values are therefore
 * ready only after the application has been created. The list getters return the live lists, so
 * changes one screen makes, such as to the community title list, are seen by every other screen.
 */
package com.example.kindergartenapp;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class DemoApplication extends Application {
    public static final String TAG = "DemoApplication";
    
    /**
     * Null until onCreate runs.
     */
    private static DemoApplication mInstance;//应用实例
	/**
	 * A boxed Boolean that is null until onCreate sets it to false; setIsLogin also accepts null.
	 */
	private Boolean isLogin;//是否登录
	private boolean appOnLine;
	/**
	 * Initialized in onCreate as an empty string rather than null, so concatenating it into page
	 * URLs before any setter runs does not insert the word null.
	 */
	private String accessToken;//本地session
	public String htmlTitleText;//首页跳转页面的名称
	private String verifyCode;//验证码
	private String photo;//头像
	private String nickname;//昵称
	private String mobile;//手机号码
	private String serviceUrls;//网址共同部分
	private String webHtmlUrl;//网站地址
	private String webHtmlServiceUrl;//评测网址共同部分
	private String serviceUrl;//webview访问的地址
	/**
	 * Null until a screen sets it. AssessmentActivity appends the access token directly to this
	 * value.
	 */
	private String webUrl;//首页跳转页面webview地址
	private ArrayList<String> upLoadFile;//图片[asdfasf.jpg,asfasf.gif]
	/**
	 * Shared with CommunityActivity, which appends page titles to it and rewrites it on back
	 * navigation.
	 */
	private ArrayList<String> communityTitle;//社区标题
	private ArrayList<String> indexTitle;//首页title传值
	private String classid;//入园通知书班级
	/**
	 * Null until set. CommunityActivity reloads its page on pause when this equals 2.
	 */
	private String changeIndexs;//切换主页
	private boolean indexFlag;//是否更换登录跳转
	private boolean pushFlag;//是否从push过来
	private String appMessage;
	private ShowPanel showPanel;
	private String mid;//消息id
	private boolean flagSearth;//搜索标志位
	private String searthText;//搜索条件
	/**
	 * Built on first use by getRequestQueue rather than in onCreate.
	 */
	private RequestQueue requestQueue;//请求队列
	
	private String pid;	//字典信息
	private String aid;
	
	@Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        isLogin = false;
        indexFlag = false;
        pushFlag = false;
        flagSearth = true;//搜索标志位
        accessToken = "";
        this.upLoadFile = new ArrayList<String>();
        this.communityTitle = new ArrayList<String>();
        this.indexTitle = new ArrayList<String>();
        // 服务地址来自设置
        serviceUrls = getString(R.string.service_urls);
        serviceUrl = getString(R.string.service_url);
        webHtmlServiceUrl = getString(R.string.web_html_service_url);
        // ImageLoader is a process-wide singleton, initialized once here with its default
        // configuration before any activity is created.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Log.v(TAG, "application created");
    }
	
	public ArrayList<String> getIndexTitle() {
		return indexTitle;
	}

	public void setIndexTitle(ArrayList<String> indexTitle) {
		this.indexTitle = indexTitle;
	}

	//标题
	public ArrayList<String> getCommunityTitle() {
		return communityTitle;
	}

	/**
	 * Replaces the list object itself, so anyone still holding the old list from getCommunityTitle
	 * goes on editing that old list.
	 */
	public void setCommunityTitle(ArrayList<String> communityTitle) {
		this.communityTitle = communityTitle;
	}
	
	//评测网站地址
	public String getWebHtmlServiceUrl() {
		return webHtmlServiceUrl;
	}

	public void setWebHtmlServiceUrl(String webHtmlServiceUrl) {
		this.webHtmlServiceUrl = webHtmlServiceUrl;
	}

	//是否已上线
	public boolean getAppOnLine() {
		return appOnLine;
	}
	public void setAppOnLine(boolean appOnLine) {
		this.appOnLine = appOnLine;
	}

	public String getChangeIndexs() {
		return changeIndexs;
	}

	public void setChangeIndexs(String changeIndexs) {
		this.changeIndexs = changeIndexs;
	}

	public boolean getIndexFlag() {
		return indexFlag;
	}

	public void setIndexFlag(boolean indexFlag) {
		this.indexFlag = indexFlag;
	}

	//pid,字典iD
	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	//网站地址
	public String getWebHtmlUrl() {
		return webHtmlUrl;
	}

	public void setWebHtmlUrl(String webHtmlUrl) {
		this.webHtmlUrl = webHtmlUrl;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public ArrayList<String> getUpLoadFile() {
		return upLoadFile;
	}

	/**
	 * The given paths are copied into the existing list instead of keeping the caller's list.
	 * References obtained earlier from getUpLoadFile therefore stay valid and see the new
	 * contents.
	 */
	public void setUpLoadFile(ArrayList<String> upLoadFile) {
		// Holds exactly the paths given.
		this.upLoadFile.clear();
		this.upLoadFile.addAll(upLoadFile);
	}

	//webView访问地址
	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	//是否搜索
	public boolean getFlagSearth() {
		return flagSearth;
	}
	public void setFlagSearth(boolean flagSearth) {
		this.flagSearth = flagSearth;
	}

	//搜索文本
	public String getSearthText() {
		return searthText;
	}
	public void setSearthText(String searthText) {
		this.searthText = searthText;
	}

	//消息id
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}

	public boolean getPushFlag() {
		return pushFlag;
	}
	public void setPushFlag(boolean pushFlag) {
		this.pushFlag = pushFlag;
	}

	//验证码
	public String getVerifyCode() {
		return verifyCode;
	}
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	//头像
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public Boolean getIsLogin() {
		return isLogin;
	}
	public void setIsLogin(Boolean isLogin) {
		this.isLogin = isLogin;
	}
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getServiceUrls() {
		return serviceUrls;
	}
	public void setServiceUrls(String serviceUrls) {
		this.serviceUrls = serviceUrls;
	}
	
	public String getClassid() {
		return classid;
	}
	public void setClassid(String classid) {
		this.classid = classid;
	}

	/**
	 * showPanel
	 * @param kind
	 * @param context
	 */
	public void showPanel(String kind, Context context){
		// A new ShowPanel is created on every call, replacing the reference to the previous one.
		showPanel = new ShowPanel();
		showPanel.ShowPanelWin(kind, context);
	}
	
	public String getAppMessage() {
		return appMessage;
	}
	public void setAppMessage(String appMessage) {
		this.appMessage = appMessage;
	}
	/**
	 * 应用共用的请求队列，首次使用时创建；它的 MultiPartStack 也发送图片附件
	 */
	public RequestQueue getRequestQueue() {
		// Created on the first call with this application as the context and reused after that.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this, new MultiPartStack());
		}
		return requestQueue;
	}

	/**
	 * 应用实例
	 * @return
	 */
	public static DemoApplication getmInstance() {
		// Null if called before the application's onCreate has run.
		return mInstance;
	}
	/**
	 * 获得网站资源地址
	 * @return
	 */
	public String getServiceUrl() {
		return serviceUrl;
	}
	/**
	 * 设置网站资源地址
	 */
	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}
	
	/**
	 * 获得页面Html的Title内容
	 * @return
	 */
	public String getHtmlTitleText() {
		return htmlTitleText;
	}
	/**
	 * 设置页面Html的Title内容
	 */
	public void setHtmlTitleText(String htmlTitleText) {
		this.htmlTitleText = htmlTitleText;
	}
}
