package com.example.kindergartenapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on the host as Android would, with the settings' default address, and prints what
 * the main screen shows. Not part of the test run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StringBuilder tabs = new StringBuilder();
		for (int id : new int[] { R.id.indexBtn, R.id.searchBtn, R.id.communityBtn, R.id.meBtn }) {
			tabs.append(' ').append(((RadioButton) main.findViewById(id)).getText());
		}
		Intent home = shadowOf(main).getNextStartedActivity();
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class, home).setup().get();
		WebView web = (WebView) index.findViewById(R.id.indexWebView);
		System.out.println("主界面标签:" + tabs);
		System.out.println("首页地址: " + shadowOf(web).getLastLoadedUrl());
	}
}
