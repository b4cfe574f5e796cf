package com.example.kindergartenapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import stubs.server.BackendServer;

/**
 * Starts the backend replacement for a test class and points the app's three bases at it.
 */
public abstract class JobTestBase {
	protected static final String PHONE = "13800000000";
	protected static final String PASSWORD = "123456";
	protected static BackendServer server;
	protected DemoApplication app;

	@BeforeClass
	public static void startServer() throws Exception {
		server = BackendServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void pointAppAtServer() {
		app = (DemoApplication) RuntimeEnvironment.getApplication();
		String base = base();
		app.setServiceUrls(base);
		app.setServiceUrl(base);
		app.setWebHtmlServiceUrl(base);
	}

	protected static String base() {
		return "http://localhost:" + server.getPort() + "/";
	}

	/** Runs the main looper until the condition holds (replies arrive on it). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("condition not reached in time", condition.call());
	}

	/** Lets replies already on their way arrive, for checks that nothing changes. */
	protected static void settle() throws Exception {
		for (int i = 0; i < 25; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Logs the seeded user in with the server directly and hands the session to the app. */
	protected String loginSeededUser() throws Exception {
		JSONObject reply = new JSONObject(get("LoginProcess?j_username=" + b64(PHONE) + "&j_password=" + b64(PASSWORD)));
		String token = reply.getJSONObject("data").getString("accessToken");
		app.setAccessToken(token);
		app.setIsLogin(true);
		return token;
	}

	protected static String b64(String s) {
		return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
	}

	protected static String get(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
