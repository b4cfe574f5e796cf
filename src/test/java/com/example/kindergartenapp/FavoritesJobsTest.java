/*
 * Drives the favourites screen under Robolectric against a freshly started stub backend. It checks
 * the read-only list, taps that open article or post detail, edit mode with its check-box list,
 * select-all and cancel, and deletion. Each test calls open() first: it logs the seeded user in
 * directly with the server, builds the activity, caches both list views and waits until the three
 * seeded rows arrive. The other helpers rebuild row views from the adapter rather than reading
 * laid-out children. After a delete, server state is read back through favouriteIds for the seeded
 * phone number.
 */
package com.example.kindergartenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FavoritesJobsTest extends JobTestBase {
	/**
	 * Kept so reopen() can drive this same activity through pause, stop, restart and resume, which
	 * the first test relies on to make the screen load its list again.
	 */
	private ActivityController<FavoritesActivity> controller;
	private FavoritesActivity favorites;
	/**
	 * list is the plain favourites list and editList the check-box list shown in edit mode; the
	 * deletion tests expect both to match the server's list after a delete.
	 */
	private ListView list, editList;

	/** Deleting changes the server: each test starts from the seeded favourites (fid 1, 2 articles; 3 a post). */
	@Before
	public void seededFavourites() throws Exception {
		// The superclass's @Before has already pointed the app at the class-wide server, which
		// earlier tests may have changed. That server is stopped and replaced by a new one, and
		// pointAppAtServer runs again because base() now reads the new server's port.
		server.stop();
		server = BackendServer.start(0);
		pointAppAtServer();
	}

	/**
	 * Waiting for exactly three rows both lets the reply land on the main looper and confirms the
	 * seeded state. The token is returned so a test can restore it after swapping in an invalid
	 * one.
	 */
	private String open() throws Exception {
		String token = loginSeededUser();
		controller = Robolectric.buildActivity(FavoritesActivity.class).setup();
		favorites = controller.get();
		list = (ListView) favorites.findViewById(R.id.favoritesList);
		editList = (ListView) favorites.findViewById(R.id.editFavoritesLvList);
		waitFor(() -> list.getAdapter().getCount() == 3);
		return token;
	}

	/**
	 * Passing no recycled view makes the adapter build a fresh row, so checks see its current data
	 * even for rows that were never laid out.
	 */
	private static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the check box from a freshly built edit-list row, so it reports what the adapter holds
	 * for that position rather than a stale on-screen view.
	 */
	private boolean ticked(int i) {
		return ((CheckBox) row(editList, i).findViewById(R.id.favoritesCheckBox)).isChecked();
	}

	/**
	 * The rebuilt row is passed as the clicked view with id 0, which is all the screen's
	 * item-click listener needs in these tests.
	 */
	private static void tap(ListView lv, int i) {
		lv.performItemClick(row(lv, i), i, 0);
	}

	private void click(int id) {
		favorites.findViewById(id).performClick();
	}

	/**
	 * Taking the activity back through restart and resume makes the screen fetch its list again,
	 * which is how the tests below swap tokens mid-test.
	 */
	private void reopen() {
		controller.pause().stop().restart().start().resume();
	}

	@Test
	public void listShowsTitleAndTimeAndServerMessage() throws Exception {
		String token = open();
		assertEquals("入园前的心理准备", text(row(list, 0), R.id.favorites_item_title));
		assertEquals("收藏时间：2015-10-01 09:00:00", text(row(list, 0), R.id.favorites_item_time));
		assertEquals("宝宝入园第一周", text(row(list, 2), R.id.favorites_item_title));
		assertEquals("收藏时间：2015-10-03 09:00:00", text(row(list, 2), R.id.favorites_item_time));

		// A stored app message is set first, so the toast checked below must come from the
		// server's reply to the invalid token and not from that stored text. The list is also
		// expected to be empty.
		app.setAccessToken("bogus");
		app.setAppMessage("旧消息");
		reopen();
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getAdapter().getCount());

		// Restoring the real token and reopening brings all three rows back, showing that the
		// empty list was only the result of the failed reply.
		app.setAccessToken(token);
		reopen();
		waitFor(() -> list.getAdapter().getCount() == 3);
	}

	@Test
	public void tapOpensArticleOrPostDetail() throws Exception {
		String token = open();
		// Row 0 is a seeded article, so the URL is built from aid with an empty session value. The
		// detail screen appends the token when it loads that URL into its WebView.
		tap(list, 0);
		Intent detail = shadowOf(favorites).getNextStartedActivity();
		assertEquals(DetailedInformationActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(base() + "jhl.website/articleDetail.html?aid=1&session=", app.getWebHtmlUrl());
		DetailedInformationActivity page = Robolectric.buildActivity(DetailedInformationActivity.class, detail).setup().get();
		WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.info_webview_container)).getChildAt(0);
		assertEquals(app.getWebHtmlUrl() + token, shadowOf(web).getLastLoadedUrl());

		// Row 2 is the seeded post, for which the community detail page and pid are used instead.
		tap(list, 2);
		assertEquals(DetailedInformationActivity.class.getName(),
				shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
		assertEquals(base() + "jhl.website/communityDetail.html?pid=1&session=", app.getWebHtmlUrl());
	}

	@Test
	public void editAndDoneSwitchToCheckBoxList() throws Exception {
		open();
		View edit = favorites.findViewById(R.id.editFavorites);
		TextView option = (TextView) favorites.findViewById(R.id.favorites_option);
		// The option label toggles between its two texts. In edit mode the plain list is hidden
		// and the edit container shown, and only edit-list rows show check boxes.
		click(R.id.favorites_option);
		assertEquals("完成", option.getText().toString());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, edit.getVisibility());
		assertEquals(View.VISIBLE, row(editList, 0).findViewById(R.id.favoritesCheckBox).getVisibility());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.favoritesCheckBox).getVisibility());

		click(R.id.favorites_option);
		assertEquals("编辑", option.getText().toString());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, edit.getVisibility());
	}

	@Test
	public void selectAllThenCancel() throws Exception {
		open();
		click(R.id.favorites_option);
		// Cancel must untick every row and the select-all box itself. settle() then gives any
		// stray request time to land, so the check that all three favourites remain on the server
		// means something.
		click(R.id.seclectAllBtn);
		assertTrue(ticked(0) && ticked(1) && ticked(2));
		click(R.id.btnCancel);
		assertFalse(ticked(0) || ticked(1) || ticked(2));
		assertFalse(((CheckBox) favorites.findViewById(R.id.seclectAllBtn)).isChecked());
		settle();
		assertEquals(Arrays.asList("1", "2", "3"), server.favouriteIds(PHONE));
	}

	@Test
	public void deleteSendsCheckedAndShowsServerList() throws Exception {
		open();
		click(R.id.favorites_option);
		// Tapping an edit-list row toggles its check box. Deleting seeded favourite 1 leaves 2 and
		// 3 on the server and two rows in the list.
		tap(editList, 0);
		assertTrue(ticked(0));
		click(R.id.btnDelete);
		waitFor(() -> server.favouriteIds(PHONE).equals(Arrays.asList("2", "3")) && list.getAdapter().getCount() == 2);
		assertEquals("入园第一天注意什么", text(row(editList, 0), R.id.favorites_item_title));
		// The row that moved up into position 0 must not inherit the tick of the deleted row.
		assertFalse(ticked(0));

		// nothing ticked: the row that moved up is not deleted
		click(R.id.btnDelete);
		settle();
		assertEquals(Arrays.asList("2", "3"), server.favouriteIds(PHONE));
		assertEquals(2, list.getAdapter().getCount());

		// Ticking position 1 now deletes seeded favourite 3, leaving only 2. This shows positions
		// follow the current list, not the original one.
		tap(editList, 1);
		click(R.id.btnDelete);
		waitFor(() -> server.favouriteIds(PHONE).equals(Collections.singletonList("2")) && list.getAdapter().getCount() == 1);
		assertEquals("入园第一天注意什么", text(row(list, 0), R.id.favorites_item_title));
	}

	@Test
	public void selectAllUntickOneDeletesOnlyTicked() throws Exception {
		open();
		click(R.id.favorites_option);
		click(R.id.seclectAllBtn);
		// After select-all, tapping row 1 unticks it, so delete should remove favourites 1 and 3
		// and keep only 2.
		tap(editList, 1);
		assertFalse(ticked(1));
		click(R.id.btnDelete);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(Collections.singletonList("2"), server.favouriteIds(PHONE));
		assertEquals("入园第一天注意什么", text(row(list, 0), R.id.favorites_item_title));
	}
}
