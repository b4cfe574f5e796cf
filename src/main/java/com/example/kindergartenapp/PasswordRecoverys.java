/*
 * Lets the user type a new password and submits it to the service's reset endpoint as a Volley GET
 * request, together with the phone number and verification code kept on the application object.
 * onCreate binds the views through initView, and onStart then attaches the click and checkbox
 * listeners to them. The submit button stays disabled while a request is in flight. On a "200"
 * code the login screen opens; any other code goes to the application's panel, and a network error
 * shows a toast.
 */
package com.example.kindergartenapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

public class PasswordRecoverys extends BaseActivity {
	
	
	private ImageView recovery_return;
	
	private EditText recovery_password;//新密码
	private CheckBox recovery_change_password;//眼睛
	private Button recovery_end_btn;//结束按钮
	
	/**
	 * Taken from getApplication in onCreate; it supplies the mobile number, the verification code
	 * and the access token that each request uses.
	 */
	private DemoApplication app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_recoverys);
		SysApplication.getInstance().addActivity(this);
		
		app = (DemoApplication) getApplication();
		
		initView();
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Set in onStart, so the listeners are attached again each time the screen becomes
		// visible; this relies on initView having already filled these fields in onCreate.
		recovery_return.setOnClickListener(new PasswordRecoverysListener());
		recovery_end_btn.setOnClickListener(new PasswordRecoverysListener());
		
		//选择密码是否可见
		recovery_change_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// When checked, the field shows plain text; when unchecked, each character is
				// masked again.
				if (isChecked) {
					recovery_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					recovery_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
	}
	
	//初始化组件
	private void initView(){
		
		recovery_return = (ImageView) findViewById(R.id.recovery_return);
		recovery_password = (EditText) findViewById(R.id.recovery_password);
		recovery_change_password = (CheckBox) findViewById(R.id.recovery_change_password);
		recovery_end_btn = (Button) findViewById(R.id.recovery_end_btn);
		
		
	}
	private class PasswordRecoverysListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.recovery_return://返回
				finish();
				break;
			case R.id.recovery_end_btn://结束
				// Disabled before sending so repeated taps cannot queue several resets; both the
				// response and the error callbacks enable it again.
				recovery_end_btn.setEnabled(false);
				reSetPassword(app.getMobile(), app.getVerifyCode(), recovery_password.getText().toString().trim());
				break;
				
			default:
				break;
			}
		}
	}
	
	/**
	 * 重置密码
	 */
	public void reSetPassword(String phone,String code,String passwd)
	{
		// 　请求队列
		RequestQueue requestQueue = DemoApplication.getmInstance().getRequestQueue();
		// Each value passes through Uri.encode so reserved characters cannot break the query, e.g.
		// a password "a&b" is sent as "a%26b" rather than splitting into a new parameter.
		String JSONDataUrl = DemoApplication.getmInstance().getServiceUrl() + "user/reSetPassword?phone="+Uri.encode(phone)+"&code="+Uri.encode(code)+"&passwd="+Uri.encode(passwd);
		
		// 实例化请求，第二参数为请求地址
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, JSONDataUrl, null,new Response.Listener<JSONObject>() {
			@SuppressLint("NewApi")
			@Override
			public void onResponse(JSONObject response) {
				
				 // The server message is stored before the code is checked, so it is kept on both
				 // success and failure.
				 DemoApplication.getmInstance().setAppMessage(response.optString("message"));

				// optString returns an empty string when "code" is absent, so a reply without a
				// code takes the else branch.
				if (response.optString("code").equals("200")) {
					System.out.println("\u83b7\u53d6\u8fd4\u56de\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f");

					Intent intent = new Intent(PasswordRecoverys.this,LoginActivity.class);
					startActivity(intent);

				} else {
					DemoApplication.getmInstance().showPanel(response.optString("code"),PasswordRecoverys.this);
				}
				
				recovery_end_btn.setEnabled(true);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("\u83b7\u53d6\u8fd4\u56de\u5931\u8d25");
				Toast.makeText(PasswordRecoverys.this, "获取返回失败", Toast.LENGTH_SHORT).show();
				recovery_end_btn.setEnabled(true);
			}
		}) {
			@SuppressLint("NewApi")
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> mHeaders = new ArrayMap<String, String>();
				mHeaders.put("Accept", "application/json");
				// The session cookie is rebuilt from the current access token each time Volley
				// asks for headers.
				mHeaders.put("Cookie", "SESSION="+app.getAccessToken());
				return mHeaders;
			}
		};
		
		//设置超时时间
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(1000 * 30, 1, 1.0f);
		request.setRetryPolicy(retryPolicy);
		
		//请求队列加放入请求
		requestQueue.add(request);
		

	}
}
