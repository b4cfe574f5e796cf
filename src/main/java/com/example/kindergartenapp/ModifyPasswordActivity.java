/*
 * Lets a logged-in user change their password. Each of the two fields has a checkbox that switches
 * between plain and masked text. Submitting Base64-encodes both values and sends them in a GET to
 * user/modifyPwd with the session cookie. Code "200" closes the screen, and other codes go to
 * showPanel. The submit button stays disabled from the click until either callback runs.
 */
package com.example.kindergartenapp;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.ArrayMap;
import android.util.Base64;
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
import com.example.kindergartenapp.Utils.Utils;

import java.util.Map;

import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity {
    private ImageView modify_password_return_btn;
    private CheckBox old_pw_change_password, new_pw_change_password;
    private EditText old_pw_text, new_pw_text;
    private Button modifybtn;
    private DemoApplication app ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        app = (DemoApplication) getApplication();
        SysApplication.getInstance().addActivity(this);
        modify_password_return_btn = (ImageView) findViewById(R.id.modify_password_return_btn);
        old_pw_text = (EditText) findViewById(R.id.old_pw_text);
        new_pw_text = (EditText) findViewById(R.id.new_pw_text);
        modifybtn = (Button) findViewById(R.id.modifybtn);
        old_pw_change_password = (CheckBox) findViewById(R.id.old_pw_change_password);
        new_pw_change_password = (CheckBox) findViewById(R.id.new_pw_change_password);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked shows the password as plain text; unchecked masks it again.
        old_pw_change_password
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            old_pw_text
                                    .setTransformationMethod(HideReturnsTransformationMethod
                                            .getInstance());
                        } else {
                            old_pw_text
                                    .setTransformationMethod(PasswordTransformationMethod
                                            .getInstance());
                        }
                    }
                });
        new_pw_change_password
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            new_pw_text
                                    .setTransformationMethod(HideReturnsTransformationMethod
                                            .getInstance());
                        } else {
                            new_pw_text
                                    .setTransformationMethod(PasswordTransformationMethod
                                            .getInstance());
                        }
                    }
                });
        modifybtn.setOnClickListener(new ModifyPasswordListener());
        // One listener class serves both buttons and tells them apart by view id.
        modify_password_return_btn.setOnClickListener(new ModifyPasswordListener());
    }

    private class ModifyPasswordListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.modify_password_return_btn:
                    ModifyPasswordActivity.this.finish();
                    break;
                case R.id.modifybtn:
                    // Blocks repeat submissions while the request is in flight. Both the success
                    // and the error callback re-enable the button.
                    modifybtn.setEnabled(false);
                    // getBytes uses the platform default charset, and Base64.DEFAULT appends a
                    // line terminator (for example "abc" encodes to "YWJj" plus a newline). Both
                    // values go through Utils.replaceBlank before being sent.
                    String old_pw = Base64.encodeToString(old_pw_text.getText().toString().getBytes(), Base64.DEFAULT);
                    String new_pw = Base64.encodeToString(new_pw_text.getText().toString().getBytes(), Base64.DEFAULT);
                    modifyPwd(Utils.replaceBlank(old_pw), Utils.replaceBlank(new_pw));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the encoded old and new passwords as query parameters. Uri.encode escapes the '+', '/'
     * and '=' that Base64 output can contain.
     */
    public void modifyPwd(String oldpwd, String passwd) {
        RequestQueue requestQueue = DemoApplication.getmInstance().getRequestQueue();
        String JSONDataUrl = DemoApplication.getmInstance().getServiceUrl() + "user/modifyPwd?" + "oldpwd=" + Uri.encode(oldpwd) + "&passwd=" + Uri.encode(passwd);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                JSONDataUrl, null, new Response.Listener<JSONObject>() {
            @SuppressLint("NewApi")
            @Override
            public void onResponse(JSONObject response) {
                DemoApplication.getmInstance().setAppMessage(response.optString("message"));
                if (response.optString("code").equals("200")) {
                    System.out.println("获取返回验证码发送成功");
                    // Closes the screen on success. The button is still re-enabled below because
                    // that line runs after this branch.
                    finish();
                } else {
                    DemoApplication.getmInstance().showPanel(response.optString("code"), ModifyPasswordActivity.this);
                }
                modifybtn.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("获取返回失败");
                Toast.makeText(ModifyPasswordActivity.this, "获取返回失败", Toast.LENGTH_SHORT).show();
                modifybtn.setEnabled(true);
            }
        }) {
            @SuppressLint("NewApi")
            @Override
            public Map<String, String> getHeaders() {
                ArrayMap<String, String> headers = new ArrayMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Cookie", "SESSION=" + app.getAccessToken());
                return headers;
            }
        };
        // Same policy as the other requests: 30-second timeout, one retry and multiplier 1.0.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1, //默认最大尝试次数
                1.0f));
        requestQueue.add(jsonObjectRequest);
    }
}
