/*
 * First step of password recovery. The user enters a phone number and taps verify_code to have a
 * code sent through a GET to user/sendValidCode. Tapping next then stores the phone and the
 * entered code on the application object and opens PasswordRecoverys. All three clickable views
 * share one listener class that branches on view id, and empty inputs are answered with a centred
 * long toast.
 */
package com.example.kindergartenapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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

import java.util.Map;

import org.json.JSONObject;

public class PasswordRecovery extends BaseActivity {
    private TextView verify_code;
    private ImageView password_recovery_return_btn;
    private Button recovery_next_btn;
    private EditText recovery_tel, recovery_verify_code;
    private DemoApplication app;
    /**
     * Holds the latest warning toast. Each warning builds a new one and replaces this reference.
     */
    private Toast toast = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_recovery);
        app = (DemoApplication) getApplication();
        SysApplication.getInstance().addActivity(this);
        password_recovery_return_btn = (ImageView) findViewById(R.id.password_recovery_return_btn);
        recovery_tel = (EditText) findViewById(R.id.recovery_tel);
        recovery_verify_code = (EditText) findViewById(R.id.recovery_verify_code);
        verify_code = (TextView) findViewById(R.id.verify_code);
        recovery_next_btn = (Button) findViewById(R.id.recovery_next_btn);
        recovery_next_btn.setOnClickListener(new PasswordRecoveryListener());
        verify_code.setOnClickListener(new PasswordRecoveryListener());
        password_recovery_return_btn.setOnClickListener(new PasswordRecoveryListener());
    }

    private class PasswordRecoveryListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.password_recovery_return_btn:
                    finish();
                    break;
                case R.id.recovery_next_btn:
                    // Only the code field is checked before moving on. The phone is stored trimmed
                    // as typed, so an empty phone also passes.
                    if (!recovery_verify_code.getText().toString().trim().equals("")) {
                        // Both values go on the shared application object, not into the Intent.
                        app.setMobile(recovery_tel.getText().toString().trim());
                        app.setVerifyCode(recovery_verify_code.getText().toString().trim());
                        Intent resetOption = new Intent(PasswordRecovery.this, PasswordRecoverys.class);
                        startActivity(resetOption);
                    } else {
                        toast = Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;
                case R.id.verify_code:
                    // A code is only requested when the trimmed phone number is non-empty.
                    if (!recovery_tel.getText().toString().trim().equals("")) {
                        verifyCode(recovery_tel.getText().toString().trim());
                    } else {
                        toast = Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks the server to send a verification code to the given phone. Success is only logged,
     * another code goes to showPanel, and a network failure shows a short toast.
     */
    public void verifyCode(String tel) {
        RequestQueue requestQueue = DemoApplication.getmInstance().getRequestQueue();
        // The phone is URI-encoded, so a leading '+' is sent as %2B.
        String JSONDataUrl = DemoApplication.getmInstance().getServiceUrl() + "user/sendValidCode?" + "phone=" + Uri.encode(tel);
        System.out.println(JSONDataUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                JSONDataUrl, null, new Response.Listener<JSONObject>() {
            @SuppressLint("NewApi")
            @Override
            public void onResponse(JSONObject response) {
                // The server message is stored before the code is checked, so it is kept for both
                // outcomes.
                DemoApplication.getmInstance().setAppMessage(response.optString("message"));
                if (response.optString("code").equals("200")) {
                    System.out.println("获取返回验证码发送成功");
                } else {
                    DemoApplication.getmInstance().showPanel(response.optString("code"), PasswordRecovery.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("获取返回失败");
                Toast.makeText(PasswordRecovery.this, "获取返回失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            @SuppressLint("NewApi")
            @Override
            public Map<String, String> getHeaders() {
                ArrayMap<String, String> headers = new ArrayMap<String, String>();
                headers.put("Accept", "application/json");
                // The session cookie comes from the current access token, which may be empty for a
                // user who is not logged in.
                headers.put("Cookie", "SESSION=" + app.getAccessToken());
                return headers;
            }
        };
        // 30-second timeout and one retry, matching the other requests.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1, //默认最大尝试次数
                1.0f));
        requestQueue.add(jsonObjectRequest);
    }
}
