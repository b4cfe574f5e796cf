/*
 * Registers a new account by phone. The user requests a verification code, the phone number is
 * checked with the server when the nickname field gains focus, and the register button submits the
 * phone, nickname, password and code. onCreate binds the views, while onStart wires the listeners
 * and builds the 60-second countdown, so neither exists before onStart runs. Each server call is a
 * Volley GET on the shared application request queue, and each reply is judged by its "code"
 * field: "200" means success and any other code goes to showPanel. A successful registration
 * stores the returned token and profile in the application object, marks the user logged in and
 * opens MainActivity.
 */
package com.example.kindergartenapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.kindergartenapp.Model.RemoteDataInfo;
import com.example.kindergartenapp.Utils.GsonTools;
import com.example.kindergartenapp.Utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class RegActivity extends BaseActivity{
	private Button regbtn;
	private DemoApplication app;	
	private RemoteDataInfo remoteDataInfo;
	/**
	 * Input fields for the phone, password, nickname and verification code; their text is read
	 * only when a click handler runs.
	 */
	private EditText reg_tel,reg_password,reg_user,verify_code;
	/**
	 * Held so that validphone can set gravity on its warning toast before showing it.
	 */
	private Toast toast =null;
	/**
	 * Countdown for the resend label; it is created in onStart and started only after the server
	 * confirms that a code was sent.
	 */
	private TimeCount times;
	private TextView send_verify_code;
	private CheckBox change_password;
	private ImageView reg_return_btn;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		SysApplication.getInstance().addActivity(this); 
		app =(DemoApplication)getApplication();	
		
		send_verify_code=(TextView)findViewById(R.id.send_verify_code);
		change_password=(CheckBox)findViewById(R.id.change_password);
		reg_return_btn=(ImageView)findViewById(R.id.reg_return_btn);		
		reg_tel=(EditText)findViewById(R.id.reg_tel);
		reg_user=(EditText)findViewById(R.id.reg_user);
		verify_code=(EditText)findViewById(R.id.verify_code);
		reg_password=(EditText)findViewById(R.id.reg_password);
		regbtn=(Button)findViewById(R.id.regbtn);
							
	}

	protected void onStart() {
		super.onStart();
		
		// A total of 60,000 ms with 1,000 ms ticks gives about sixty one-second updates of the
		// resend label; a fresh timer is built each time onStart runs.
		times=new TimeCount(60000, 1000);
		
		/*默认都是隐藏密码*/
		reg_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
		/*实例化监听器*/
		regbtn.setOnClickListener(new RegActivityListener());
		send_verify_code.setOnClickListener(new RegActivityListener());
		reg_return_btn.setOnClickListener(new RegActivityListener());
		
		change_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {	
					//如果选中，显示密码				
					reg_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					//否则隐藏密码
					reg_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				
			}
		});
		
		// Checking the phone when focus moves to the nickname field tells the user the number is
		// taken before the form is submitted.
		reg_user.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				//获得焦点时校验已填写的手机号
				if(hasFocus && !reg_tel.getText().toString().trim().isEmpty()){
					validphone(reg_tel.getText().toString().trim());
				}
			}
		});
		
	}

	//验证码倒计时内部类
		class TimeCount extends CountDownTimer {
			
			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
				
			}
			@Override
			public void onFinish() {
				
				// When the countdown ends, the label becomes a retry prompt and is clickable
				// again, so a new code can be requested.
				send_verify_code.setText("重新验证");
				send_verify_code.setClickable(true);
				send_verify_code.setEnabled(true);
			}
			@Override
			public void onTick(long millisUntilFinished) {
				
				// Each tick keeps the label disabled and shows the whole seconds left; integer
				// division turns 45,300 ms into 45.
				send_verify_code.setClickable(false);
				send_verify_code.setEnabled(false);
				send_verify_code.setText(millisUntilFinished/1000+"秒");
			}
		}	
		
		/**
		 * One click handler serves the register button, the resend label and the back icon by
		 * switching on the view id; onStart attaches a separate instance to each view.
		 */
		private class RegActivityListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.regbtn:
			        try {	        			        	        	
			        	// The phone and password are Base64-encoded from their default-charset
			        	// bytes; Base64.DEFAULT wraps its output and ends it with a line break,
			        	// and the results pass through Utils.replaceBlank before being sent.
			        	String telEnToStr=Base64.encodeToString(reg_tel.getText().toString().getBytes(), Base64.DEFAULT);
			        	// The nickname is URL-encoded here as UTF-8, so register appends it
			        	// without encoding it again; this call is what requires the
			        	// UnsupportedEncodingException catch below.
			        	String userEnToStr=URLEncoder.encode(reg_user.getText().toString(),"UTF-8");
			        	String passwordEnToStr=Base64.encodeToString(reg_password.getText().toString().getBytes(), Base64.DEFAULT);
			        	
						// The verification code is only trimmed here; register escapes it itself.
						register(Utils.replaceBlank(telEnToStr),Utils.replaceBlank(passwordEnToStr),Utils.replaceBlank(userEnToStr),verify_code.getText().toString().trim());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
			          
					break;
				case R.id.send_verify_code:
					
					System.out.println("=======验证码发送=======reg_tel====="+reg_tel.getText().toString().trim());
					
					// The trimmed phone is sent even when empty; the server's reply decides
					// whether the countdown starts.
					verifyCode(reg_tel.getText().toString().trim());
					
					break;
				case R.id.reg_return_btn:
					
					RegActivity.this.finish();
					
					break;

				default:
					break;
				}
				
			}
	    	
	    }
	//获取验证码
	public  void verifyCode(final String tel){		
		RequestQueue requestQueue =DemoApplication.getmInstance().getRequestQueue();			
		// Uri.encode escapes the phone so that characters such as '+' survive in the query string.
		String JSONDataUrl =DemoApplication.getmInstance().getServiceUrl()+"user/sendValidCode"+"?phone="+Uri.encode(tel);	
		System.out.println(JSONDataUrl);		
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest( Method.GET,JSONDataUrl,
	            null,
	            new Response.Listener<JSONObject>() {
	                @SuppressLint("NewApi")
					@Override
	                public void onResponse(JSONObject response) {
	                	DemoApplication.getmInstance().setAppMessage(response.optString("message"));
	                	
	                	// Only a "200" code starts the countdown; any other code shows the
	                	// server's panel and puts the label straight back into its retry state.
	                	if (response.optString("code").equals("200")) {
	                		System.out.println("获取返回验证码发送成功");	                		
	                		times.start();
						} else {
							DemoApplication.getmInstance().showPanel(response.optString("code"), RegActivity.this);
							
							send_verify_code.setText("重新验证");
							send_verify_code.setClickable(true);
							send_verify_code.setEnabled(true);
						}
										
					
	                }
	            }, new Response.ErrorListener() {
	                @Override
	                public void onErrorResponse(VolleyError error) {
	                	System.out.println("获取返回失败");
	                	Toast.makeText(RegActivity.this, "获取返回失败", Toast.LENGTH_SHORT).show();
	                }
	            }){};		
		 // A 30,000 ms initial timeout with one retry; Volley's default multiplier of 1 doubles
		 // the timeout to 60,000 ms for that retry. The same policy is used by every request in
		 // this class.
		 jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		 requestQueue.add(jsonObjectRequest);		
		
	}

	//校验手机号是否可用
	public void validphone(String tel){
		
		RequestQueue requestQueue =DemoApplication.getmInstance().getRequestQueue();			
		// Asks whether the phone is free; a "200" reply carries the verdict as text in "data".
		String JSONDataUrl =DemoApplication.getmInstance().getServiceUrl()+"user/validphone"+"?phone="+Uri.encode(tel);	
		System.out.println(JSONDataUrl);		
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest( Method.GET,JSONDataUrl,
	            null,
	            new Response.Listener<JSONObject>() {
	                @SuppressLint("NewApi")
					@Override
	                public void onResponse(JSONObject response) {
	                	DemoApplication.getmInstance().setAppMessage(response.optString("message"));                   	
	                	if (response.optString("code").equals("200")) {
	                		System.out.println("返回数据="+response.optString("data"));                		
	                		// Any "data" text other than the exact availability message is treated
	                		// as already registered and shown as a long toast centered on screen.
	                		if (!response.optString("data").equals("手机号可用")) {		                				                	
			        			toast = Toast.makeText(getApplicationContext(), "手机号已经注册", Toast.LENGTH_LONG);
			        			toast.setGravity(Gravity.CENTER, 0, 0);
			        			toast.show();						
							} 
						} else {
							DemoApplication.getmInstance().showPanel(response.optString("code"), RegActivity.this);
						}						
	                }
	            }, new Response.ErrorListener() {
	                @Override
	                public void onErrorResponse(VolleyError error) {
	                	System.out.println("获取返回失败");	
	                	Toast.makeText(RegActivity.this, "获取返回失败", Toast.LENGTH_SHORT).show();
				
	                }
	            }){};		
		 jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		 requestQueue.add(jsonObjectRequest);
	}
	/*
	 *快速注册接口
	 *注册后根据返回json的code判断是否成功,如果失败显示返回错误信息
	 */
	public void register(String phone, String pwd,String nickname,String code){
		RequestQueue requestQueue =DemoApplication.getmInstance().getRequestQueue();	
		
		// The phone and password arrive as Base64 text, whose '+', '/' and '=' characters
		// Uri.encode escapes; the nickname is already URL-encoded by the click handler and is
		// appended unchanged so it is not encoded twice.
		String JSONDataUrl =DemoApplication.getmInstance().getServiceUrl()+"user/register"+
				"?phone="+Uri.encode(phone)+
				"&nickname="+nickname+
				"&code="+Uri.encode(code)+
				"&pwd="+Uri.encode(pwd)
				;	
		
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest( Method.GET,JSONDataUrl,
	            null,
	            new Response.Listener<JSONObject>() {
	                @SuppressLint("NewApi")
					@Override
	                public void onResponse(JSONObject response) {
	                	DemoApplication.getmInstance().setAppMessage(response.optString("message"));                   	
	                	System.out.println("==========注册成功==========="+response.optString("data"));
	                	if (response.optString("code").equals("200")) {
	                		// The "data" object is parsed into RemoteDataInfo, and its token,
	                		// nickname, mobile and photo replace the application's session values
	                		// before the login flag is set.
	                		remoteDataInfo = GsonTools.getObject(response.optString("data"), RemoteDataInfo.class);
	                		
	                		//重新设置信息
        					app.setAccessToken(remoteDataInfo.getAccessToken());
        					app.setNickname(remoteDataInfo.getNickname());
        					app.setMobile(remoteDataInfo.getMobile());
        					app.setPhoto(remoteDataInfo.getPhoto());
        					
        					app.setIsLogin(true);	                		
	                		
	                		System.out.println("==========注册成功===========");
	                		
	                		// MainActivity is started on top of this screen; this activity is not
	                		// finished here.
	                		Intent regOption=new Intent(RegActivity.this,MainActivity.class);
			            	startActivity(regOption); 
						} else {
							DemoApplication.getmInstance().showPanel(response.optString("code"), RegActivity.this);
						}
	                	// The register button is set enabled on the success, server-error and
	                	// network-error paths alike.
	                	regbtn.setEnabled(true);
	                }
	            }, new Response.ErrorListener() {
	                @Override
	                public void onErrorResponse(VolleyError error) {
	                	System.out.println("获取返回失败");		
	                	Toast.makeText(RegActivity.this, "获取返回失败", Toast.LENGTH_SHORT).show();
	                	regbtn.setEnabled(true);
	                }
	            }){};		
		 jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		 requestQueue.add(jsonObjectRequest);
		
	}
	  	
}
