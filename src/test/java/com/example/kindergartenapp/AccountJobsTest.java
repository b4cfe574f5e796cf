package com.example.kindergartenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobTestBase {

	@Test
	public void logIn() throws Exception {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		final LoginActivity login = controller.get();
		EditText tel = (EditText) login.findViewById(R.id.login_tel);
		final EditText password = (EditText) login.findViewById(R.id.login_password);
		Button loginbtn = (Button) login.findViewById(R.id.loginbtn);

		tel.setText(PHONE);
		password.setText("wrong");
		loginbtn.performClick();
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", password.getText().toString());
		assertFalse(app.getIsLogin());

		tel.setText(PHONE);
		password.setText(PASSWORD);
		loginbtn.performClick();
		waitFor(login::isFinishing);
		assertTrue(app.getIsLogin());
		assertTrue(server.hasSession(app.getAccessToken()));
		assertEquals(PHONE, app.getMobile());
		assertNotNull(app.getNickname());
	}
}
