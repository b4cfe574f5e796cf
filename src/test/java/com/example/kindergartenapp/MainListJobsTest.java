/*
 * Tests the paged article list screen, the notices list reached from the Me tab, and the adapter
 * for life-category rows. The list screen takes its category id and heading from values set on the
 * application object. It loads pages of rows into a list that has a pull-down header and a
 * load-more footer, and a pull-down replaces its contents. Helpers simulate the pull-down gesture
 * and a footer tap. They also count and read rows with header and footer views excluded, because
 * adapter positions include them.
 */
package com.example.kindergartenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kindergartenapp.Adapter.lifeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainListJobsTest extends JobTestBase {

	@Test
	public void articleListPages() throws Exception {
		// With the seeded data, class id 1 yields fifteen articles: a first page of ten and a
		// second of five.
		app.setClassid("1");
		app.setHtmlTitleText("入园准备");
		MainListActivity screen = Robolectric.buildActivity(MainListActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.main_list);
		assertEquals("入园准备", ((TextView) screen.findViewById(R.id.list_title)).getText().toString());
		waitFor(() -> articles(list) == 10);
		assertEquals("入园前的心理准备", title(list, 0));
		assertEquals("认识新朋友", title(list, 9));

		loadMore(list);
		waitFor(() -> articles(list) == 15);
		assertEquals("入园前的心理准备", title(list, 0));
		assertEquals("入园前参观幼儿园", title(list, 10));
		assertEquals("入园一个月回顾", title(list, 14));

		// pulling down starts again from the first page
		pullDown(list);
		// After the refresh only the first page's ten rows remain, so earlier pages are dropped
		// rather than kept.
		waitFor(() -> articles(list) == 10);
		assertEquals("入园前的心理准备", title(list, 0));

		// a failed load-more shows a toast, and the next one loads that page
		app.setServiceUrl("http://localhost:1/");
		// Pointing the service at an address with no server behind it makes the load-more fail
		// with the failure toast. The real base is restored before retrying.
		loadMore(list);
		waitFor(() -> "获取返回失败".equals(ShadowToast.getTextOfLatestToast()));
		app.setServiceUrl(base());

		// The retry must fetch the second page again, not a third, so the failed attempt must not
		// count as a loaded page: row 10 is again the first row of page two.
		loadMore(list);
		waitFor(() -> articles(list) == 15);
		assertEquals("入园前参观幼儿园", title(list, 10));

		// The back button finishes the list screen.
		screen.findViewById(R.id.back_list_btn).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void noticesPageAndRowOpensDetail() throws Exception {
		MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
		// The notice button stores the notices class id and heading on the app object. That is why
		// the list screen built next shows the notices heading without any set-up here.
		me.findViewById(R.id.noticeBtn).performClick();
		assertEquals(MainListActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		MainListActivity screen = Robolectric.buildActivity(MainListActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.main_list);
		assertEquals("通知公告", ((TextView) screen.findViewById(R.id.list_title)).getText().toString());
		waitFor(() -> articles(list) == 10);
		loadMore(list);
		// Notices total twelve rows, so the second page adds two.
		waitFor(() -> articles(list) == 12);
		assertEquals("防火安全演练通知", title(list, 11));

		// Positions given to performItemClick include the header, so the header count is added to
		// the article index.
		int row = list.getHeaderViewsCount() + 11;
		list.performItemClick(list.getChildAt(0), row, row);
		// Without a login, tapping a row only shows a toast and starts nothing.
		assertEquals("请登录后再浏览", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
		loginSeededUser();
		// pulled down, the header shows 正在刷新...; tapping it neither toasts nor opens a screen
		pullDown(list);
		// After the pull-down, position 0 is the header itself, showing its refreshing hint, and
		// tapping it must neither toast nor open a screen nor finish the activity.
		assertEquals("正在刷新...", ((TextView) screen.findViewById(R.id.xlistview_header_hint_textview)).getText().toString());
		ShadowToast.reset();
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertNull(ShadowToast.getLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());

		// Once the refresh lands, row 9 is tapped. Its aid from the adapter item forms the detail
		// URL, and the server's page for that aid must contain the same title.
		waitFor(() -> articles(list) == 10);
		row = list.getHeaderViewsCount() + 9;
		list.performItemClick(list.getChildAt(0), row, row);
		String aid = (String) ((Map<?, ?>) list.getItemAtPosition(row)).get("aid");
		assertEquals(base() + "jhl.website/articleDetail.html?aid=" + aid + "&session=", app.getWebHtmlUrl());
		assertEquals(DetailedInformationActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(get("jhl.website/articleDetail.html?aid=" + aid).contains(title(list, 9)));
	}

	@Test
	public void lifeRowWithoutIconShowsDefaultIcon() throws Exception {
		Map<String, Object> withIcon = new HashMap<String, Object>();
		withIcon.put("title", "入园准备");
		withIcon.put("iconUrl", base() + "img/c1.png");
		Map<String, Object> noIcon = new HashMap<String, Object>();
		noIcon.put("title", "生活常识");
		lifeAdapter adapter = new lifeAdapter(app, Arrays.asList(withIcon, noIcon));
		FrameLayout parent = new FrameLayout(app);
		// The first getView starts an icon load from the row's URL. The wait ends once the
		// drawable is no longer the default resource.
		View row = adapter.getView(0, null, parent);
		final ImageView icon = (ImageView) row.findViewById(R.id.liftItemImg);
		waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.bangong2);
		// the row is reused for the item without an icon
		adapter.getView(1, row, parent);
		// Reusing the row for an item with no iconUrl must reset the image to the default drawable
		// rather than keep the earlier picture.
		assertEquals("生活常识", ((TextView) row.findViewById(R.id.liftItemText)).getText().toString());
		assertEquals(R.drawable.bangong2, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// Binding the icon item again to the same recycled row must replace the default with the
		// loaded image once more.
		adapter.getView(0, row, parent);
		waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.bangong2);
	}

	/**
	 * Sends down, move and up events 400 pixels apart vertically, starting at the top of the list,
	 * which the list treats as a pull-down that starts a refresh.
	 */
	private static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/**
	 * The last adapter position is the footer, and clicking a freshly built footer view triggers
	 * the next page load.
	 */
	private static void loadMore(ListView list) {
		ListAdapter a = list.getAdapter();
		a.getView(a.getCount() - 1, null, list).performClick();
	}

	/** Rows between the pull-down header and the load-more footer. */
	private static int articles(ListView list) {
		// For example, with one header and one footer, an adapter count of 12 gives 10 articles.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@SuppressWarnings("unchecked")
	private static String title(ListView list, int i) {
		// i counts articles only, so the header count is added to reach the adapter position. Each
		// item is a map read by its title key.
		return (String) ((Map<String, Object>) list.getAdapter().getItem(list.getHeaderViewsCount() + i)).get("title");
	}
}
