/*
 * Tests the main tab host, the Me tab's buttons, and the WebView screens for home, community,
 * detail, assessment and introduction. WebView behaviour is driven through Robolectric shadows.
 * pageLoads stands in for a finished load: it pushes the last URL into history and passes the
 * title from the server's HTML to the chrome client. tapLink calls the page's WebViewClient as a
 * tapped link would. Screens share state through the application object (tab index, page URLs,
 * titles, pid and a flag set before opening login), so tests set those values before building a
 * screen and read them after an action.
 */
package com.example.kindergartenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest extends JobTestBase {

	/** The page the WebView loaded arrives: it enters the history and its server-side title is received. */
	private static void pageLoads(WebView web) throws Exception {
		// The URL is cut down to its path because get() prepends base() again. Fetching that page
		// from the stub server gives the screen the same title a real load would report.
		String url = shadowOf(web).getLastLoadedUrl();
		shadowOf(web).pushEntryToHistory(url);
		String html = get(url.substring(base().length()));
		// With the DOTALL flag the pattern spans the whole document and keeps only the text
		// between the title tags. If there is no title tag, the whole HTML is passed unchanged.
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, html.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
	}

	/** A tap on a link in the page. */
	private static boolean tapLink(WebView web, String url) throws Exception {
		// Returns what the client reports; true means the screen dealt with the URL itself.
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	private static WebView inContainer(Activity activity, int container) {
		// The WebView is read as child 0 of the given FrameLayout container.
		return (WebView) ((FrameLayout) activity.findViewById(container)).getChildAt(0);
	}

	private static void assertOpened(Activity from, Class<?> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
	}

	private static void pressBack(Activity activity) {
		// Both key down and key up are sent, so the back press reaches the activity as a full key
		// press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void mainScreenOpensHomeAndEachTab() {
		// Setting up the main screen at once starts the home screen with reorder-to-front and sets
		// the tab index to "0".
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent home = shadowOf(main).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		assertEquals("0", app.getChangeIndexs());

		int[] tabs = { R.id.searchBtn, R.id.communityBtn, R.id.meBtn, R.id.indexBtn };
		Class<?>[] screens = { SearchActivity.class, CommunityActivity.class, MeActivity.class, IndexActivity.class };
		// Each tab sets the index to its position. In the loop order (search, community, me,
		// home), (i + 1) % 4 gives 1, 2, 3 and then 0.
		for (int i = 0; i < tabs.length; i++) {
			((RadioButton) main.findViewById(tabs[i])).performClick();
			assertEquals(String.valueOf((i + 1) % 4), app.getChangeIndexs());
			Intent tab = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), tab.getComponent().getClassName());
			assertTrue((tab.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		}

		int[] titleBar = { R.id.mainLoginbtn, R.id.mainSendbtn, R.id.mainOptionbtn };
		screens = new Class<?>[] { LoginActivity.class, SendInvitationActivity.class, SetUpActivity.class };
		for (int i = 0; i < titleBar.length; i++) {
			// The three title-bar buttons open login, post writing and settings, in that order.
			main.findViewById(titleBar[i]).performClick();
			assertOpened(main, screens[i]);
		}
	}

	@Test
	public void meTabOpensFavouritesFeedbackNoticesAndIntroduction() {
		MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
		me.findViewById(R.id.scj_btn).performClick();
		assertOpened(me, FavoritesActivity.class);
		me.findViewById(R.id.yjfk_btn).performClick();
		assertOpened(me, FeedBackActivity.class);

		// The notice button stores the notices class id and heading before opening the list
		// screen.
		me.findViewById(R.id.noticeBtn).performClick();
		assertEquals("notice", app.getClassid());
		assertEquals("通知公告", app.getHtmlTitleText());
		assertOpened(me, MainListActivity.class);

		// The introduction URL ends with an empty session value, which the introduction screen
		// completes with the token.
		me.findViewById(R.id.yzjs_btn).performClick();
		assertEquals("园长介绍", app.getHtmlTitleText());
		assertEquals(base() + "jhl.website/introduce.html?session=", app.getWebUrl());
		assertOpened(me, Introduce_Activity.class);
	}

	@Test
	public void homePageKeepsTitlesGoesBackAndLogsIn() throws Exception {
		// The home page loads with the token appended. Each titled page the user follows is pushed
		// onto the app's title list, and Back pops that list while going back in the WebView
		// instead of closing the screen.
		String token = loginSeededUser();
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		WebView web = (WebView) index.findViewById(R.id.indexWebView);
		TextView title = (TextView) index.findViewById(R.id.index_title);
		assertEquals(base() + "jhl.website/index.html?session=" + token, shadowOf(web).getLastLoadedUrl());
		pageLoads(web);
		assertEquals("首页", title.getText().toString());

		assertTrue(tapLink(web, base() + "jhl.website/communityDetail.html?pid=1&session=" + token));
		pageLoads(web);
		assertEquals("帖子详细", title.getText().toString());
		assertEquals(Arrays.asList("首页", "帖子详细"), app.getIndexTitle());

		// Back calls goBack once, removes the last kept title and shows the one before.
		pressBack(index);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals("首页", title.getText().toString());
		assertEquals(Collections.singletonList("首页"), app.getIndexTitle());
		assertFalse(index.isFinishing());

		// a detail page's title shows but is not kept
		tapLink(web, base() + "jhl.website/articleDetail.html?aid=1&session=" + token);
		pageLoads(web);
		assertEquals("详细", title.getText().toString());
		assertEquals(Collections.singletonList("首页"), app.getIndexTitle());

		// goLogin sets the index flag before opening login; the other screens below are checked
		// for the same flag.
		index.goLogin();
		assertTrue(app.getIndexFlag());
		assertOpened(index, LoginActivity.class);
	}

	@Test
	public void communityShowsBackFromTwoTitlesAndBridges() throws Exception {
		String token = loginSeededUser();
		ActivityController<CommunityActivity> controller = Robolectric.buildActivity(CommunityActivity.class).setup();
		CommunityActivity community = controller.get();
		WebView web = inContainer(community, R.id.community_webview_container);
		TextView title = (TextView) community.findViewById(R.id.community_title);
		View back = community.findViewById(R.id.community_back_btn);
		String page = base() + "jhl.website/community.html?session=" + token;
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		pageLoads(web);
		assertEquals("社区", title.getText().toString());
		// With a single page the back button is hidden. It becomes visible and enabled only once
		// the shown title differs from the first page's, so reloading that page leaves it hidden.
		assertEquals(View.INVISIBLE, back.getVisibility());

		// the same title again is still one page deep
		tapLink(web, page);
		pageLoads(web);
		assertEquals(View.INVISIBLE, back.getVisibility());
		assertFalse(back.isEnabled());

		tapLink(web, base() + "jhl.website/communityDetail.html?pid=1&session=" + token);
		pageLoads(web);
		assertEquals("帖子详细", title.getText().toString());
		assertEquals(View.VISIBLE, back.getVisibility());
		assertTrue(back.isEnabled());

		// Back calls goBack on the WebView and hides the button again on the first page's title.
		back.performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals("社区", title.getText().toString());
		assertEquals(View.INVISIBLE, back.getVisibility());

		// goBackCommunityPid stores the pid on the app object and opens the edit screen.
		community.goBackCommunityPid("1");
		assertEquals("1", app.getPid());
		assertOpened(community, EditInvitationActivity.class);
		community.goLogin();
		assertOpened(community, LoginActivity.class);

		// closed, its page is destroyed and a logout's clearH no longer reaches it; it reaches the next one
		controller.pause().stop().destroy();
		// clearH is static. Once the activity is destroyed, its WebView is destroyed and detached
		// and clearH must not touch it, while a newly built community screen is reloaded at the
		// community page with an empty session value.
		assertTrue(shadowOf(web).wasDestroyCalled());
		assertNull(web.getParent());
		CommunityActivity.clearH("");
		assertFalse(shadowOf(web).wasClearHistoryCalled());
		web = inContainer(Robolectric.buildActivity(CommunityActivity.class).setup().get(), R.id.community_webview_container);
		CommunityActivity.clearH("");
		assertEquals(base() + "jhl.website/community.html?session=", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void detailPageAssessmentButtonLinksAndBridges() throws Exception {
		String token = loginSeededUser();
		// opened before any tab set changeIndexs, as from the favourites
		app.setWebHtmlUrl(base() + "jhl.website/articleDetail.html?aid=1&session=");
		DetailedInformationActivity detail = Robolectric.buildActivity(DetailedInformationActivity.class).setup().get();
		WebView web = inContainer(detail, R.id.info_webview_container);
		View assess = detail.findViewById(R.id.searthDetailedOptionbtn);
		// The screen loads the stored URL with the token appended. The assessment button stays
		// hidden because the tab index was not set to "1".
		assertEquals(app.getWebHtmlUrl() + token, shadowOf(web).getLastLoadedUrl());
		pageLoads(web);
		assertEquals("详细", ((TextView) detail.findViewById(R.id.info_title)).getText().toString());
		assertEquals(View.INVISIBLE, assess.getVisibility());

		String inside = base() + "jhl.website/articleDetail.html?aid=2&session=" + token;
		// A link on the stub server is loaded in the WebView. An outside link is not loaded but
		// handed off as an ACTION_VIEW intent, yet tapLink reports true for both.
		assertTrue(tapLink(web, inside));
		assertEquals(inside, shadowOf(web).getLastLoadedUrl());
		assertTrue(tapLink(web, "https://www.example.com/a"));
		assertEquals(inside, shadowOf(web).getLastLoadedUrl());
		Intent out = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals(Uri.parse("https://www.example.com/a"), out.getData());

		detail.goLogin();
		assertTrue(app.getIndexFlag());
		assertOpened(detail, LoginActivity.class);
		detail.goBackCommunityPid("1");
		assertEquals("1", app.getPid());
		assertOpened(detail, EditInvitationActivity.class);

		// Back after following a link returns to the page before; with no page before it closes
		pageLoads(web);
		pressBack(detail);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(detail.isFinishing());
		pressBack(detail);
		assertTrue(detail.isFinishing());

		// opened from the search tab
		app.setChangeIndexs("1");
		detail = Robolectric.buildActivity(DetailedInformationActivity.class).setup().get();
		assess = detail.findViewById(R.id.searthDetailedOptionbtn);
		assertEquals(View.VISIBLE, assess.getVisibility());
		assess.performClick();
		assertEquals("在线评估", app.getHtmlTitleText());
		assertEquals(base() + "jhl.website/testList.html?session=", app.getWebUrl());
		assertOpened(detail, AssessmentActivity.class);
	}

	@Test
	public void assessmentAndIntroLoadWithTitleBackAndLogin() throws Exception {
		String token = loginSeededUser();
		app.setHtmlTitleText("在线评估");
		app.setWebUrl(base() + "jhl.website/testList.html?session=");
		AssessmentActivity assessment = Robolectric.buildActivity(AssessmentActivity.class).setup().get();
		WebView web = inContainer(assessment, R.id.assessment_info_webview_container);
		// The assessment screen loads the stored web URL with the token appended and shows the
		// stored heading.
		assertEquals(app.getWebUrl() + token, shadowOf(web).getLastLoadedUrl());
		assertEquals("在线评估", ((TextView) assessment.findViewById(R.id.assessment_titleText)).getText().toString());
		assessment.goLogin();
		assertTrue(app.getIndexFlag());
		assertOpened(assessment, LoginActivity.class);
		assessment.findViewById(R.id.assessment_back_btn).performClick();
		assertTrue(assessment.isFinishing());

		// The flag is cleared so the later check proves that the introduction's goLogin sets it
		// again.
		app.setIndexFlag(false);
		app.setHtmlTitleText("介绍");
		Introduce_Activity intro = Robolectric.buildActivity(Introduce_Activity.class).setup().get();
		web = inContainer(intro, R.id.webview_container);
		TextView title = (TextView) intro.findViewById(R.id.titleText);
		View back = intro.findViewById(R.id.back_btn);
		// The introduction reuses the web URL still stored on the app from the assessment set-up.
		assertEquals(app.getWebUrl() + token, shadowOf(web).getLastLoadedUrl());
		assertEquals("介绍", title.getText().toString());
		pageLoads(web);
		tapLink(web, base() + "jhl.website/articleDetail.html?aid=1&session=" + token);
		pageLoads(web);
		assertEquals("详细", title.getText().toString());
		// Back goes back once and restores the title the first page reported through pageLoads,
		// not the heading set before the screen opened.
		back.performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals("在线评估", title.getText().toString());
		assertFalse(intro.isFinishing());
		// Back before the followed page's title arrived keeps the title
		tapLink(web, base() + "jhl.website/articleDetail.html?aid=2&session=" + token);
		// Only a history entry is pushed, and no title is received, so the followed page never
		// replaces the shown title and Back leaves it unchanged.
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
		pressBack(intro);
		assertEquals(2, shadowOf(web).getGoBackInvocations());
		assertEquals("在线评估", title.getText().toString());
		assertFalse(intro.isFinishing());
		intro.goLogin();
		assertTrue(app.getIndexFlag());
		assertOpened(intro, LoginActivity.class);
		// With no page left to go back to, the back button finishes the screen.
		back.performClick();
		assertTrue(intro.isFinishing());
	}
}
