/*
 * Login screen that reads a phone number and password, Base64-encodes each, strips the whitespace
 * with Utils.replaceBlank and sends both as query parameters in a GET to LoginProcess on the
 * app-wide Volley queue. On success, the response's data is parsed into RemoteDataInfo, the token
 * and profile are stored on the application, and a push alias is bound. It then opens MainActivity
 * if the index flag set by goLogin is on, or otherwise finishes. On failure, the server code is
 * shown through showPanel and the fields are cleared. The login button stays disabled while a
 * request is pending and is re-enabled on failure, on error or in onResume.
 */
package com.example.kindergartenapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.kindergartenapp.Model.RemoteDataInfo;
import com.example.kindergartenapp.Utils.GsonTools;
import com.example.kindergartenapp.Utils.Utils;
import com.igexin.sdk.PushManager;

import org.json.JSONObject;

/**
 * 
 * 登录界面
 * 
 */

public class LoginActivity extends BaseActivity {
	/** 声明变量 */
	private EditText login_tel, login_password;
	private TextView regText;
	private Button loginbtn;

	private Toast toast = null;
	private DemoApplication app;

	private Context contexts;
	private RemoteDataInfo remoteDataInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		SysApplication.getInstance().addActivity(this);
		app = (DemoApplication) getApplication();
		contexts = getApplicationContext();
		PushManager.getInstance().initialize(this.getApplicationContext());

		login_tel = (EditText) findViewById(R.id.login_tel);
		login_password = (EditText) findViewById(R.id.login_password);
		regText = (TextView) findViewById(R.id.regText);
		loginbtn = (Button) findViewById(R.id.loginbtn);
		// Class text combined with the password variation, so the typed characters are masked.
		login_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
	}

	@Override
	protected void onStart() {
		super.onStart();
		loginbtn.setOnClickListener(new LoginActivityListener());
		regText.setOnClickListener(new LoginActivityListener());
		findViewById(R.id.password_recovery).setOnClickListener(new LoginActivityListener());
	}

	@Override
	protected void onPause() {
		super.onPause();
		login_tel.setHint("手机号");
		login_password.setHint("密码");
	}

	@Override
	protected void onResume() {
		super.onResume();
		login_tel.setHint("手机号");
		// Clears both fields and re-enables the buttons, so returning from registration (which
		// disabled regText) shows a fresh, usable form.
		login_tel.setText("");
		login_password.setHint("密码");
		login_password.setText("");
		loginbtn.setEnabled(true);
		regText.setEnabled(true);
	}

	/**
	 * 点击事件监听类
	 * 
	 */
	private class LoginActivityListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.loginbtn:
				// Disabled so repeated taps cannot queue duplicate requests.
				loginbtn.setEnabled(false);

				// Base64.DEFAULT adds line breaks, and replaceBlank removes them before the values
				// go into the URL; getBytes uses the platform default charset.
				String loginTelEnToStr = Base64.encodeToString(login_tel.getText().toString().getBytes(), Base64.DEFAULT);
				String logiPpasswordEnToStr = Base64.encodeToString(login_password.getText().toString().getBytes(), Base64.DEFAULT);
				loginData(Utils.replaceBlank(loginTelEnToStr), Utils.replaceBlank(logiPpasswordEnToStr));
				break;
			case R.id.regText:
				regText.setEnabled(false);
				Intent firstlogin = new Intent(LoginActivity.this, RegActivity.class);
				startActivity(firstlogin);
				break;
			case R.id.password_recovery:
				startActivity(new Intent(LoginActivity.this, PasswordRecovery.class));
				break;
			default:
				break;
			}
		}

	}

	protected void onDestory() {
		super.onDestroy();
		System.runFinalizersOnExit(true);
		System.exit(0);
	}

	/***
	 * 回收变量
	 */
	private void clearObj() {
		System.out.println("===清空变量==================");
		System.gc();
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登陆验证
	 * 
	 */
	private void loginData(final String name, final String password) {
		RequestQueue requestQueue = DemoApplication.getmInstance().getRequestQueue();
		// Uri.encode escapes the '+', '/' and '=' that Base64 can produce, so they arrive
		// unchanged as query values.
		String JSONDataUrl = app.getServiceUrls() + "LoginProcess?j_username=" + Uri.encode(name) + "&j_password=" + Uri.encode(password);
		System.out.println("===JSONDataUrl==================" + app.getServiceUrls() + "LoginProcess?j_username=" + name);
		System.out.println("===name==================" + name);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDataUrl, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				System.out.println("返回数据=" + response);
				app.setAppMessage(response.optString("message"));
				System.out.println("=====================" + response.optString("success"));
				// optString turns a boolean true into "true", and a missing field gives "", which
				// falls into the failure branch.
				if (response.optString("success").equals("true")) {
					remoteDataInfo = GsonTools.getObject(response.optString("data"), RemoteDataInfo.class);
					app.setAccessToken(remoteDataInfo.getAccessToken());
					app.setNickname(remoteDataInfo.getNickname());
					app.setMobile(remoteDataInfo.getMobile());
					app.setPhoto(remoteDataInfo.getPhoto());
					System.out.println("=====================" + remoteDataInfo.getMobile());
					// The alias is the trimmed phone number followed by "_android".
					PushManager.getInstance().bindAlias(LoginActivity.this, login_tel.getText().toString().trim() + "_android");

					String cid = PushManager.getInstance().getClientid(contexts);

					System.out.println("=========个推建立绑定============" + login_tel.getText().toString().trim() + "_android");
					System.out.println("=========个推    Clientid============" + cid);

					app.setIsLogin(true);
					if (app.getIndexFlag()) {
						// Reset so that a later login started without the web prompt just closes
						// this screen.
						app.setIndexFlag(false);
						Intent logins = new Intent(LoginActivity.this, MainActivity.class);
						startActivity(logins);
					} else {
						finish();
					}

					// Each shared title history loses its last entry when it holds at least two,
					// e.g. [Home, Detail] becomes [Home].
					if (app.getCommunityTitle().size() >= 2)
						app.getCommunityTitle().remove(app.getCommunityTitle().size() - 1);
					if (app.getIndexTitle().size() >= 2)
						app.getIndexTitle().remove(app.getIndexTitle().size() - 1);
					clearObj();
				} else {
					DemoApplication.getmInstance().showPanel(response.optString("code"), LoginActivity.this);
					login_tel.setText("");
					login_password.setText("");
					loginbtn.setEnabled(true);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The Volley error text is appended to the message so the cause is visible.
				toast = Toast.makeText(getApplicationContext(), "登录信息返回失败请重新登录" + error, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				loginbtn.setEnabled(true);
			}
		});
		// 30000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry also waits 30
		// s.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
		requestQueue.add(jsonObjectRequest);
	}

}
