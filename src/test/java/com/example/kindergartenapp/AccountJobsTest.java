/*
 * Robolectric tests that drive the account screens (login, registration, password recovery and
 * change, settings and log-out, feedback) plus server error toasts and push broadcasts. Screens
 * are built and clicked directly and results are awaited with waitFor; JobTestBase supplies the
 * app object, the test server and the PHONE and PASSWORD user. Some checks call the server over
 * HTTP with b64-encoded parameters to confirm a password really changed. Robolectric records
 * started activities without running them, so each follow-up screen is built separately and shares
 * state through app.
 */
package com.example.kindergartenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobTestBase {

	/** Waits for the activity to start another one and gives that one's class name. */
	private static String started(final Activity a) throws Exception {
		// A one-slot array lets the lambda store the intent, since captured locals must be
		// effectively final; getNextStartedActivity removes the intent it returns, so each call
		// sees the next start.
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0].getComponent().getClassName();
	}

	/** Registers a user through the server's HTTP API (so password changes leave the seeded user alone). */
	private static String register(String phone, String pwd) throws Exception {
		get("user/sendValidCode?phone=" + phone);
		// Registration needs a code, so one is requested first and read back from the server; the
		// token is taken from data.accessToken.
		return new JSONObject(get("user/register?phone=" + b64(phone) + "&nickname=u&code=" + server.issuedCode(phone)
				+ "&pwd=" + b64(pwd))).getJSONObject("data").getString("accessToken");
	}

	private static boolean logsIn(String phone, String pwd) throws Exception {
		// optString turns a boolean true into "true", so this holds whether success comes as a
		// string or a boolean.
		return "true".equals(new JSONObject(get("LoginProcess?j_username=" + b64(phone) + "&j_password=" + b64(pwd)))
				.optString("success"));
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void logIn() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_tel, PHONE);
		type(login, R.id.login_password, PASSWORD);
		login.findViewById(R.id.loginbtn).performClick();
		waitFor(login::isFinishing);
		assertTrue(app.getIsLogin());
		assertTrue(server.hasSession(app.getAccessToken()));
		assertEquals(PHONE, app.getMobile());
		assertNotNull(app.getNickname());
		assertNotNull(app.getPhoto());
		// Reflection reads the alias field of the PushManager instance, checking that login set it
		// to the phone plus "_android".
		Field alias = PushManager.class.getDeclaredField("alias");
		alias.setAccessible(true);
		assertEquals(PHONE + "_android", alias.get(PushManager.getInstance()));

		// from a screen that leads on to the main screen: a wrong password, then the right one
		app.setIndexFlag(true);
		final LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(again, R.id.login_tel, PHONE);
		type(again, R.id.login_password, "wrong");
		again.findViewById(R.id.loginbtn).performClick();
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password clears both fields and keeps the screen open.
		assertEquals("", ((EditText) again.findViewById(R.id.login_tel)).getText().toString());
		assertEquals("", ((EditText) again.findViewById(R.id.login_password)).getText().toString());
		assertFalse(again.isFinishing());
		type(again, R.id.login_tel, PHONE);
		type(again, R.id.login_password, PASSWORD);
		again.findViewById(R.id.loginbtn).performClick();
		// With the index flag set, a successful login opens MainActivity.
		assertEquals(MainActivity.class.getName(), started(again));

		again.findViewById(R.id.regText).performClick();
		// The MainActivity intent was already taken by started, so the next one recorded is the
		// registration screen.
		assertEquals(RegActivity.class.getName(), started(again));

		// a later login, e.g. from the community page, goes back there
		final LoginActivity later = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(later, R.id.login_tel, PHONE);
		type(later, R.id.login_password, PASSWORD);
		later.findViewById(R.id.loginbtn).performClick();
		// For this login only finishing the screen is checked.
		waitFor(later::isFinishing);
	}

	@Test
	public void register() throws Exception {
		RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
		final TextView send = (TextView) reg.findViewById(R.id.send_verify_code);
		EditText password = (EditText) reg.findViewById(R.id.reg_password);
		type(reg, R.id.reg_tel, PHONE);
		// Moving focus off the phone field triggers the check that this phone is already
		// registered.
		reg.findViewById(R.id.reg_user).requestFocus();
		waitFor(() -> "手机号已经注册".equals(ShadowToast.getTextOfLatestToast()));

		final String phone = "13900000001";
		type(reg, R.id.reg_tel, phone);
		send.performClick();
		// An issued code and a disabled button mean the countdown has begun.
		waitFor(() -> server.issuedCode(phone) != null && !send.isEnabled());
		assertEquals("60秒", send.getText().toString());
		// Advancing the main looper 60 seconds runs the countdown to its end, re-enabling the
		// button with its resend text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重新验证", send.getText().toString());
		assertTrue(send.isEnabled());

		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		// Each click toggles the password between hidden and shown.
		reg.findViewById(R.id.change_password).performClick();
		assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		reg.findViewById(R.id.change_password).performClick();
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

		type(reg, R.id.reg_user, "新家长");
		type(reg, R.id.verify_code, server.issuedCode(phone));
		password.setText("abc123");
		reg.findViewById(R.id.regbtn).performClick();
		assertEquals(MainActivity.class.getName(), started(reg));
		assertTrue(app.getIsLogin());
		assertEquals(phone, app.getMobile());
		assertTrue(server.hasSession(app.getAccessToken()));
		// The new password works against the server directly.
		assertTrue(logsIn(phone, "abc123"));
	}

	@Test
	public void recoverAndResetPassword() throws Exception {
		String phone = "13900000002";
		// A fresh user, so changing its password leaves the PHONE user untouched.
		register(phone, "old111");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.password_recovery).performClick();
		assertEquals(PasswordRecovery.class.getName(), started(login));
		PasswordRecovery recovery = Robolectric.buildActivity(PasswordRecovery.class).setup().get();
		View send = recovery.findViewById(R.id.verify_code), next = recovery.findViewById(R.id.recovery_next_btn);
		send.performClick();
		// Sending a code without a phone number only shows a prompt.
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(recovery, R.id.recovery_tel, phone);
		send.performClick();
		waitFor(() -> "验证码已发送".equals(app.getAppMessage()));
		next.performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(recovery, R.id.recovery_verify_code, server.issuedCode(phone));
		next.performClick();
		// The recovery screen leaves phone and code on app, which the reset screen built next
		// shares.
		assertEquals(phone, app.getMobile());
		assertEquals(server.issuedCode(phone), app.getVerifyCode());
		assertEquals(PasswordRecoverys.class.getName(), started(recovery));

		PasswordRecoverys reset = Robolectric.buildActivity(PasswordRecoverys.class).setup().get();
		type(reset, R.id.recovery_password, "new222");
		reset.findViewById(R.id.recovery_end_btn).performClick();
		assertEquals(LoginActivity.class.getName(), started(reset));
		// The old password must stop working and the new one must work.
		assertFalse(logsIn(phone, "old111"));
		assertTrue(logsIn(phone, "new222"));
	}

	@Test
	public void retrievePasswordScreenOpens() {
		RetrievePasswordActivity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
		assertTrue(retrieve.findViewById(R.id.retrieve_password_return_btn) instanceof ImageView);
		assertTrue(retrieve.findViewById(R.id.retrieve_text) instanceof EditText);
		assertTrue(retrieve.findViewById(R.id.retrievebtn) instanceof Button);
	}

	@Test
	public void settingsAndLogOut() throws Exception {
		String token = loginSeededUser();
		final SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		setUp.findViewById(R.id.updata).performClick();
		assertEquals("暂无更新", ShadowToast.getTextOfLatestToast());
		setUp.findViewById(R.id.modify_password).performClick();
		assertEquals(ModifyPasswordActivity.class.getName(), started(setUp));
		// no community page was opened in this test
		setUp.findViewById(R.id.logOut).performClick();
		// Log-out finishes the screen, clears login state and token locally and ends the session
		// on the server.
		waitFor(setUp::isFinishing);
		assertFalse(app.getIsLogin());
		assertEquals("", app.getAccessToken());
		assertFalse(server.hasSession(token));

		// a session the server no longer knows (it restarted) is ended too
		app.setAccessToken(token);
		app.setIsLogin(true);
		final SetUpActivity again = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		again.findViewById(R.id.logOut).performClick();
		waitFor(again::isFinishing);
		assertFalse(app.getIsLogin());
	}

	private static ModifyPasswordActivity modify(String oldPw, String newPw) {
		ModifyPasswordActivity m = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
		type(m, R.id.old_pw_text, oldPw);
		type(m, R.id.new_pw_text, newPw);
		m.findViewById(R.id.modifybtn).performClick();
		return m;
	}

	@Test
	public void changePassword() throws Exception {
		String phone = "13900000003";
		// The token of a newly registered user serves as the logged-in session.
		app.setAccessToken(register(phone, "pw1111"));
		app.setIsLogin(true);
		final ModifyPasswordActivity first = modify("pw1111", "pw2222");
		waitFor(first::isFinishing);
		// The first change succeeded, so the original password is now wrong.
		final ModifyPasswordActivity second = modify("pw1111", "pw3333");
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(second.isFinishing());
		type(second, R.id.old_pw_text, "pw2222");
		second.findViewById(R.id.modifybtn).performClick();
		waitFor(second::isFinishing);
		assertTrue(logsIn(phone, "pw3333"));
	}

	@Test
	public void feedback() throws Exception {
		final FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		type(feedback, R.id.feedback_text, "老师很用心 谢谢");
		feedback.findViewById(R.id.feedback_subText).performClick();
		assertEquals("请先登录APP", ShadowToast.getTextOfLatestToast());
		// Without login the feedback never reaches the server.
		assertFalse(server.reports().contains("老师很用心 谢谢"));
		loginSeededUser();
		feedback.findViewById(R.id.feedback_subText).performClick();
		waitFor(feedback::isFinishing);
		assertTrue(server.reports().contains("老师很用心 谢谢"));
	}

	@Test
	public void serverErrorToast() {
		app.setAppMessage("请先登录");
		// Code 200 shows no toast; 401 and 500 show whatever message app holds.
		app.showPanel("200", app);
		assertEquals(0, ShadowToast.shownToastCount());
		app.showPanel("401", app);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		app.setAppMessage("服务器错误");
		app.showPanel("500", app);
		assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushPayload() {
		String action = "com.example.kindergartenapp.action.PUSH";
		app.sendBroadcast(new Intent(action).putExtra("action", 10002));
		// The broadcast is delivered on the main looper, so it is idled before the check.
		shadowOf(Looper.getMainLooper()).idle();
		// Action 10002 leaves the push flag unset; 10001 with a payload sets it.
		assertFalse(app.getPushFlag());
		app.sendBroadcast(new Intent(action).putExtra("action", 10001).putExtra("payload", "{\"mid\":\"1\"}".getBytes()));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.getPushFlag());
	}
}
