/*
 * Sends the text typed in the feedback box to the report endpoint and closes the screen when the
 * server answers with code 200. Submitting needs a non-empty access token on the application
 * object. Without one, a centred toast asks the user to log in and nothing is sent. The click
 * listeners are attached in onStart, so each start gives the back and submit views new listeners.
 */
package com.example.kindergartenapp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {
	// 申明对象
	private DemoApplication app;
	// 申明组件
	private ImageView back_feedback_btn;
	private TextView feedback_titleText, feedback_subText;
	private EditText feedback_text;
	/**
	 * Used only to build and show the login-required toast.
	 */
	private Toast toast = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		app = (DemoApplication) getApplication();
		SysApplication.getInstance().addActivity(this);

		back_feedback_btn = (ImageView) findViewById(R.id.back_feedback_btn);
		feedback_titleText = (TextView) findViewById(R.id.feedback_titleText);
		feedback_subText = (TextView) findViewById(R.id.feedback_subText);
		feedback_text = (EditText) findViewById(R.id.feedback_text);
	}

	@Override
	protected void onStart() {
		super.onStart();
		back_feedback_btn.setOnClickListener(new FeedBackActivityListener());
		feedback_subText.setOnClickListener(new FeedBackActivityListener());
	}
	
	/* 提交反馈内容 */
	@SuppressLint("NewApi")
	public void submitFeedBack(String txt) {
		// Get请求
		// 1.取得请求队列
		RequestQueue requestQueue = DemoApplication.getmInstance().getRequestQueue();
		/* 2. 创建请求 */
		// 反馈内容编码后放入参数
		String content = txt;
		// The text goes into the query string, so it is URL-encoded: "a b" becomes "a+b", and
		// non-ASCII characters become their percent-encoded UTF-8 bytes. If the encoding fails,
		// the raw text is sent.
		try {
			content = URLEncoder.encode(txt, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 请求接口地址
		String JSONDataUrl = DemoApplication.getmInstance().getServiceUrl() + "report/addreport?content=" + content;
		System.out.println(JSONDataUrl);
		// 参数 GET or POST请求，请求URL地址，JSONObject类型数据，Listener回调，异常回调
		final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDataUrl, null,
				new Response.Listener<JSONObject>() {
					@SuppressLint("NewApi")
					@Override
					public void onResponse(JSONObject response) {
						DemoApplication.getmInstance().setAppMessage(response.optString("message"));
						if (response.optString("code").equals("200")) {
							System.out.println("获取返回数据");
							// The screen closes only on code 200. Network errors show a toast
							// and the text stays.
							FeedBackActivity.this.finish();
						} else {
							// APP错误提示框
							DemoApplication.getmInstance().showPanel(response.optString("code"), FeedBackActivity.this);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("获取返回失败");
						Toast.makeText(FeedBackActivity.this, "获取返回失败", Toast.LENGTH_SHORT).show();
					}
				})
		// 重写请求头
		{
			@SuppressLint("NewApi")
			@Override
			public Map<String, String> getHeaders() {
				// 设置请求头，根据服务器接口情况设置
				Map<String, String> headers = new ArrayMap<String, String>();
				headers.put("Accept", "application/json");
				// The session cookie carries the same token that the submit button checks before
				// calling this method.
				headers.put("Cookie", "SESSION=" + app.getAccessToken());
				return headers;
			}

		};

		// 30000 ms timeout with one retry, as for the favourites requests.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f)); // 请求超时，重新请求次数
		/* 3. 把创建的请求，添加到请求队列中 */
		requestQueue.add(jsonObjectRequest);
	}

	private class FeedBackActivityListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_feedback_btn:
				FeedBackActivity.this.finish();
				break;
			// An empty token means no login, and nothing is sent. Otherwise the text is trimmed
			// first; empty text is still sent.
			case R.id.feedback_subText: // 提交
				// 是否登录
				if (app.getAccessToken().isEmpty()) {
					// 1、创建Toast，2、设置显示时长，3、设置位置，4、显示
					// Toast.LENGTH_LONG长时长，Toast.LENGTH_SHORT短时长
					toast = Toast.makeText(FeedBackActivity.this.getApplicationContext(), "请先登录APP", Toast.LENGTH_LONG);
					// Centred on screen with no offset.
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					// 调用接口
					submitFeedBack(feedback_text.getText().toString().trim());
				}
				break;
			}
		}

	}

}
