package com.example.kindergartenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest extends JobTestBase {

	@Test
	public void browseModules() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		final AdapterView<?> grid = (AdapterView<?>) search.findViewById(R.id.search_grid);
		waitFor(() -> grid.getCount() == 3);
		assertEquals("[入园准备, 生活自理, 社交能力]", titles(grid.getAdapter()).toString());

		shadowOf(grid).performItemClick(1);
		assertEquals("请登录后再浏览", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		loginSeededUser();
		shadowOf(grid).performItemClick(1);
		assertEquals(SearchListActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		assertEquals("2", app.getMid());
	}

	@Test
	public void viewModule() throws Exception {
		app.setMid("2");
		SearchListActivity module = Robolectric.buildActivity(SearchListActivity.class).setup().get();
		final AdapterView<?> strip = (AdapterView<?>) module.findViewById(R.id.search_list_grid);
		final AdapterView<?> list = (AdapterView<?>) module.findViewById(R.id.search_list);
		waitFor(() -> list.getCount() == 7);
		assertEquals("[学会吃饭, 学会穿衣]", titles(strip.getAdapter()).toString());

		shadowOf(strip).performItemClick(0);
		waitFor(() -> list.getCount() == 2);
		assertEquals("[不挑食的小窍门, 练习使用勺子]", titles(list.getAdapter()).toString());

		shadowOf(list).performItemClick(1);
		assertEquals("请登录后再浏览", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(module).getNextStartedActivity());
		loginSeededUser();
		shadowOf(list).performItemClick(1);
		Intent detail = shadowOf(module).getNextStartedActivity();
		assertEquals(DetailedInformationActivity.class.getName(), detail.getComponent().getClassName());
		String aid = (String) ((Map<?, ?>) list.getAdapter().getItem(1)).get("aid");
		assertEquals(base() + "jhl.website/articleDetail.html?aid=" + aid + "&session=", app.getWebHtmlUrl());

		module.findViewById(R.id.searthListOptionbtn).performClick();
		assertEquals(AssessmentActivity.class.getName(), shadowOf(module).getNextStartedActivity().getComponent().getClassName());
		assertEquals(base() + "jhl.website/testList.html?session=", app.getWebUrl());
		assertEquals("在线评估", app.getHtmlTitleText());
	}

	@Test
	public void searchByKeyword() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(R.id.autoSearch);
		box.setText("入园");
		enter(box);
		assertTrue(ShadowToast.showedToast("请登录后再浏览"));
		assertNull(shadowOf(search).getNextStartedActivity());
		// nor on the results screen (reached from a module's screen)
		app.setSearthText("入园");
		SearthListDateActivity out = Robolectric.buildActivity(SearthListDateActivity.class).setup().get();
		AutoCompleteTextView outBox = (AutoCompleteTextView) out.findViewById(R.id.autolistdataSearch);
		outBox.setText("睡觉");
		enter(outBox);
		settle();
		assertEquals(0, ((AdapterView<?>) out.findViewById(R.id.search_data_list)).getCount());

		loginSeededUser();
		enter(box);
		Intent opened = shadowOf(search).getNextStartedActivity();
		assertEquals(SearthListDateActivity.class.getName(), opened.getComponent().getClassName());
		assertNull("one key press searches once", shadowOf(search).getNextStartedActivity());
		ActivityController<SearthListDateActivity> found = Robolectric.buildActivity(SearthListDateActivity.class, opened).setup();
		final AdapterView<?> results = (AdapterView<?>) found.get().findViewById(R.id.search_data_list);
		waitFor(() -> results.getCount() == 10);
		assertTrue(titles(results.getAdapter()).contains("入园焦虑的表现"));

		// refining the search on the results screen
		AutoCompleteTextView refine = (AutoCompleteTextView) found.get().findViewById(R.id.autolistdataSearch);
		refine.setText("睡觉");
		refine.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(() -> results.getCount() == 3);
		assertEquals("[在幼儿园怎样午睡睡觉, 睡觉用的小被子, 按时睡觉的好习惯]", titles(results.getAdapter()).toString());
		// coming back to the screen shows the latest search again
		found.pause().stop().restart().start().resume();
		assertEquals("睡觉", refine.getText().toString());
		settle();
		assertEquals(3, results.getCount());

		// from a module's screen
		app.setMid("2");
		SearchListActivity module = Robolectric.buildActivity(SearchListActivity.class).setup().get();
		AutoCompleteTextView moduleBox = (AutoCompleteTextView) module.findViewById(R.id.autolistSearch);
		moduleBox.setText("入园");
		moduleBox.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals(SearthListDateActivity.class.getName(), shadowOf(module).getNextStartedActivity().getComponent().getClassName());
		assertEquals("入园", app.getSearthText());
	}

	@Test
	public void emptyEnterThenKeyword() throws Exception {
		loginSeededUser();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(R.id.autoSearch);
		enter(box);
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		box.setText("入园");
		enter(box);
		assertEquals("入园添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(SearthListDateActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		assertEquals("入园", app.getSearthText());

		app.setMid("2");
		SearchListActivity module = Robolectric.buildActivity(SearchListActivity.class).setup().get();
		AutoCompleteTextView moduleBox = (AutoCompleteTextView) module.findViewById(R.id.autolistSearch);
		moduleBox.setText("  ");
		enter(moduleBox);
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(module).getNextStartedActivity());
		moduleBox.setText("睡觉");
		enter(moduleBox);
		assertEquals("睡觉添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(SearthListDateActivity.class.getName(), shadowOf(module).getNextStartedActivity().getComponent().getClassName());
		assertEquals("睡觉", app.getSearthText());

		SearthListDateActivity found = Robolectric.buildActivity(SearthListDateActivity.class).setup().get();
		final AdapterView<?> results = (AdapterView<?>) found.findViewById(R.id.search_data_list);
		AutoCompleteTextView refine = (AutoCompleteTextView) found.findViewById(R.id.autolistdataSearch);
		waitFor(() -> results.getCount() == 3);
		refine.setText("");
		enter(refine);
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		refine.setText("入园");
		enter(refine);
		assertEquals("入园添加成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> results.getCount() == 10);
	}

	@Test
	public void suggestionsAfterTwoSearches() throws Exception {
		loginSeededUser();
		app.setMid("2");
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		SearchListActivity module = Robolectric.buildActivity(SearchListActivity.class).setup().get();
		app.setSearthText("入园");
		SearthListDateActivity found = Robolectric.buildActivity(SearthListDateActivity.class).setup().get();
		AutoCompleteTextView[] boxes = { (AutoCompleteTextView) search.findViewById(R.id.autoSearch),
				(AutoCompleteTextView) module.findViewById(R.id.autolistSearch),
				(AutoCompleteTextView) found.findViewById(R.id.autolistdataSearch) };
		for (AutoCompleteTextView box : boxes) {
			assertEquals("[暂时没有搜索记录]", suggestions(box).toString());
			box.setText("入园");
			enter(box);
			box.setText("园"); // part of 入园, still a new keyword
			enter(box);
			assertEquals("[入园, 园]", suggestions(box).toString());
		}

		// clearing the history leaves the screen alive: nothing reports it destroyed
		final List<Activity> destroyed = new ArrayList<Activity>();
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) { destroyed.add(a); }
		});
		search.findViewById(R.id.searchclearBtn).performClick();
		assertEquals("[暂时没有搜索记录]", suggestions(boxes[0]).toString());
		found.findViewById(R.id.searchdataclearBtn).performClick();
		assertEquals("[暂时没有搜索记录]", suggestions(boxes[2]).toString());
		assertEquals("[入园, 园]", suggestions(boxes[1]).toString());
		assertEquals("[]", destroyed.toString());
		boxes[2].setText("睡觉");
		enter(boxes[2]);
		assertEquals("[睡觉]", suggestions(boxes[2]).toString());
	}

	private static void enter(AutoCompleteTextView box) {
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** The suggestions the box offers when it gains focus. */
	private static List<Object> suggestions(AutoCompleteTextView box) {
		box.clearFocus();
		box.requestFocus();
		List<Object> out = new ArrayList<Object>();
		ListAdapter a = box.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			out.add(a.getItem(i));
		}
		return out;
	}

	private static List<Object> titles(Adapter a) {
		List<Object> out = new ArrayList<Object>();
		for (int i = 0; i < a.getCount(); i++) {
			out.add(((Map<?, ?>) a.getItem(i)).get("title"));
		}
		return out;
	}
}
