/*
 * Shows the password-retrieval screen and registers the activity with SysApplication. onCreate
 * only looks up the return icon, input field and retrieve button and attaches no listeners to
 * them.
 */
package com.example.kindergartenapp;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

public class RetrievePasswordActivity extends BaseActivity{
	private ImageView retrieve_password_return_btn;
	private Button retrievebtn;
	private EditText retrieve_text;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_password);
		SysApplication.getInstance().addActivity(this); 
		
		retrieve_password_return_btn=(ImageView)findViewById(R.id.retrieve_password_return_btn);
		retrieve_text=(EditText)findViewById(R.id.retrieve_text);
		retrievebtn=(Button)findViewById(R.id.retrievebtn);
		
	}

}
