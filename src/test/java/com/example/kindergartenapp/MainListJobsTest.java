package com.example.kindergartenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainListJobsTest extends JobTestBase {

	@Test
	public void articleListPages() throws Exception {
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
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
		waitFor(() -> articles(list) == 10);
		assertEquals("入园前的心理准备", title(list, 0));

		loadMore(list);
		waitFor(() -> articles(list) == 15);
		assertEquals("入园前参观幼儿园", title(list, 10));

		screen.findViewById(R.id.back_list_btn).performClick();
		assertTrue(screen.isFinishing());
	}

	private static void loadMore(ListView list) {
		ListAdapter a = list.getAdapter();
		a.getView(a.getCount() - 1, null, list).performClick();
	}

	/** Rows between the pull-down header and the load-more footer. */
	private static int articles(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@SuppressWarnings("unchecked")
	private static String title(ListView list, int i) {
		return (String) ((Map<String, Object>) list.getAdapter().getItem(list.getHeaderViewsCount() + i)).get("title");
	}
}
