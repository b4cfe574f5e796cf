/*
 * Settings screen with four controls: a back button, an entry to the password-change screen, an
 * update item that only shows a toast, and a logout text. onCreate finds the views and onStart
 * attaches a fresh listener to each one on every start. Logout sends an authenticated GET to the
 * service's LoginOut endpoint through the shared Volley queue. On code "200" it finishes this
 * screen and resets the login flag and token held in DemoApplication.
 */
package com.example.kindergartenapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.kindergartenapp.Utils.Utils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 系统设置
 */
public class SetUpActivity extends BaseActivity {
	
	private ImageView set_up_return_btn;
	private LinearLayout modify_password; //修改密码
	private LinearLayout updata;  //系统更新
	private TextView logOut; //退出
	
	private DemoApplication app;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_up);
		// The application object holds the login flag and the session token that logout reads and
		// resets.
		app = (DemoApplication) getApplication();
		set_up_return_btn = (ImageView) findViewById(R.id.set_up_return_btn);
		modify_password = (LinearLayout) findViewById(R.id.modify_password);
		updata = (LinearLayout) findViewById(R.id.updata);
		logOut = (TextView) findViewById(R.id.logOut);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		set_up_return_btn.setOnClickListener(new SetUpActivityListener());
		modify_password.setOnClickListener(new SetUpActivityListener());
		updata.setOnClickListener(new SetUpActivityListener());
		logOut.setOnClickListener(new SetUpActivityListener());
	}
	
	//点击事件监听
	private class SetUpActivityListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Dispatch is by view id, so one listener class serves all four views.
			switch (v.getId()) {
			case R.id.set_up_return_btn:
				Utils.systemGC();
				finish();
				break;
			case R.id.modify_password:
				Intent ModifyPasswordOption = new Intent(SetUpActivity.this, ModifyPasswordActivity.class);
				// This screen is not finished, so it stays beneath the password screen.
				startActivity(ModifyPasswordOption);
				Utils.systemGC();
				break;
			case R.id.updata:
				// Only a short toast is shown; no request is made.
				Toast.makeText(SetUpActivity.this, "暂无更新", Toast.LENGTH_SHORT).show();
				break;
			case R.id.logOut:
				System.out.println("退出");
				logOut();
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * 退出登录
	 */
	public void logOut(){
		
		  RequestQueue mQueue = DemoApplication.getmInstance().getRequestQueue();
		  //地址
		  String JSONDataUrl = DemoApplication.getmInstance().getServiceUrls() + "LoginOut";
		  System.out.println(JSONDataUrl);
		  // This is a GET with no body to the base URL plus "LoginOut". The retry policy set below
		  // gives a 30 s timeout and one retry; with multiplier 1.0, Volley adds timeout ×
		  // multiplier, so the retry waits up to 60 s.
		  JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
		    JSONDataUrl, null,
		    new Response.Listener<JSONObject>() {
		     @Override
		     @SuppressLint("NewApi")
		     public void onResponse(JSONObject response) {
		      // The server's message is stored before the code check, so it is available on either
		      // path.
		      DemoApplication.getmInstance().setAppMessage(response.optString("message"));
		      if(response.optString("code").equals("200")){
		    	  System.out.println("退出");
		    	  SetUpActivity.this.finish();
		    	  // Order matters here: the token is set to "" before clearH reads it, so clearH
		    	  // receives the empty token.
		    	  app.setIsLogin(false);
		      	  app.setAccessToken(""); //退出清空令牌
		      	  Utils.systemGC();
		      	  CommunityActivity.clearH(app.getAccessToken());
		      }else{
		    		//服务端错误返回 各种code
		    		DemoApplication.getmInstance().showPanel(response.optString("code"),SetUpActivity.this);
		      }
		      // Both callbacks set the logout control enabled once the request completes.
		      logOut.setEnabled(true);
		  	}
		   }, 
		   new Response.ErrorListener() {
		     @Override
		     public void onErrorResponse(VolleyError error) {
		      System.out.println("获取返回失败");
		      Toast.makeText(SetUpActivity.this, "获取返回失败", Toast.LENGTH_SHORT).show();
		      logOut.setEnabled(true);
		  	}
		   }){
		   @SuppressLint("NewApi")
		 	@Override
		 		public Map<String, String> getHeaders() {
		 			Map<String, String> headers = new ArrayMap<String, String>();
		 			headers.put("Accept", "application/json");
		 			// Volley builds the headers when it sends the request, so the SESSION cookie
		 			// carries the token current at that moment. ArrayMap needs API level 19, hence
		 			// the NewApi suppression.
		 			headers.put("Cookie", "SESSION="+ app.getAccessToken());
		 			return headers;
		 		}
		  };
		  //设置参数
		  jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
		    30 * 1000, 1, 1.0f));
		  //开始加载数据
		  mQueue.add(jsonObjectRequest);
		 
	}
	
	
}
