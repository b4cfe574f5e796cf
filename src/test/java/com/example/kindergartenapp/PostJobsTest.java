package com.example.kindergartenapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PostJobsTest extends JobTestBase {
	private static final String EMPTY = "请输入标题或者正文内容";

	@Test
	public void publishWithClassAndPictures() throws Exception {
		loginSeededUser();
		File a = picture("a.png", Color.RED), b = picture("b.jpg", Color.BLUE), c = picture("c.png", Color.GREEN);
		SendInvitationActivity post = Robolectric.buildActivity(SendInvitationActivity.class).setup().get();
		TextView classBtn = (TextView) post.findViewById(R.id.textbtn);
		waitFor(() -> "入园准备".equals(classBtn.getText().toString()));
		assertEquals("1", app.getMid());
		classBtn.performClick();
		click((GridView) post.findViewById(R.id.changeClassGrid), 1);
		assertEquals("生活自理", classBtn.getText().toString());
		post.findViewById(R.id.addImg).performClick();
		GridView grid = (GridView) post.findViewById(R.id.addImgGridView);
		pick(post, grid, a);
		pick(post, grid, b); // a comes back ticked, b is added
		assertEquals(Arrays.asList(a.getPath(), b.getPath(), "add_img"), items(grid));

		List<String> before = server.postIds();
		publish(post, "", "正文");
		assertEquals(EMPTY, ShadowToast.getTextOfLatestToast());
		assertFalse(post.isFinishing());
		publish(post, "第一次接送", "老师很耐心。");
		waitFor(post::isFinishing);
		String pid = newPid(before);
		Map<String, Object> saved = server.post(pid);
		assertEquals("第一次接送", saved.get("title"));
		assertEquals("老师很耐心。", saved.get("content"));
		assertEquals("2", saved.get("mid"));
		assertEquals(Arrays.asList("a.png", "b.jpg"), saved.get("pictures"));
		assertArrayEquals(Files.readAllBytes(a.toPath()), server.picture(pid, "a.png"));
		assertArrayEquals(Files.readAllBytes(b.toPath()), server.picture(pid, "b.jpg"));

		// a screen left with a picture chosen; the next post goes without it
		SendInvitationActivity left = Robolectric.buildActivity(SendInvitationActivity.class).setup().get();
		left.findViewById(R.id.addImg).performClick();
		pick(left, (GridView) left.findViewById(R.id.addImgGridView), c);
		left.findViewById(R.id.send_invitation_return_btn).performClick();
		assertTrue(left.isFinishing());
		SendInvitationActivity next = Robolectric.buildActivity(SendInvitationActivity.class).setup().get();
		waitFor(() -> "1".equals(app.getMid()));
		before = server.postIds();
		publish(next, "午睡", "睡得很好。");
		waitFor(next::isFinishing);
		pid = newPid(before);
		assertEquals("午睡", server.post(pid).get("title"));
		assertEquals(Arrays.asList(), server.post(pid).get("pictures"));
	}

	@Test
	public void editPostPicturesAndText() throws Exception {
		loginSeededUser();
		File d = picture("d.png", Color.MAGENTA), e = picture("e.png", Color.YELLOW);
		app.setPid("1");
		EditInvitationActivity edit = Robolectric.buildActivity(EditInvitationActivity.class).setup().get();
		EditText title = (EditText) edit.findViewById(R.id.change_invitation_title);
		GridView grid = (GridView) edit.findViewById(R.id.editAddImgGridView);
		waitFor(() -> grid.getCount() == 3 && title.length() > 0);
		assertEquals("宝宝入园第一周", title.getText().toString());
		assertEquals("分享一下孩子入园第一周的表现。", ((EditText) edit.findViewById(R.id.edit_invitation_main)).getText().toString());
		assertEquals("入园准备", ((TextView) edit.findViewById(R.id.editTextbBtn)).getText().toString());
		assertEquals("1", app.getMid());
		String pics = base() + "pics/1/";
		assertEquals(Arrays.asList(pics + "p1.png", pics + "p2.png", "add_img"), items(grid));

		edit.findViewById(R.id.editAddImg).performClick();
		cell(grid, 0).findViewById(R.id.delImg).performClick();
		pick(edit, grid, d);
		assertEquals(Arrays.asList(pics + "p2.png", d.getPath(), "add_img"), items(grid));
		title.setText(" ");
		edit.findViewById(R.id.edit_invitation).performClick();
		assertEquals(EMPTY, ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		title.setText("入园第一周（修改）");
		edit.findViewById(R.id.edit_invitation).performClick();
		waitFor(edit::isFinishing);
		Map<String, Object> saved = server.post("1");
		assertEquals("入园第一周（修改）", saved.get("title"));
		assertEquals("1", saved.get("mid"));
		assertEquals(Arrays.asList("p2.png", "d.png"), saved.get("pictures"));
		assertArrayEquals(Files.readAllBytes(d.toPath()), server.picture("1", "d.png"));

		// an edit left with a picture chosen; the next save goes without it
		EditInvitationActivity left = Robolectric.buildActivity(EditInvitationActivity.class).setup().get();
		GridView leftGrid = (GridView) left.findViewById(R.id.editAddImgGridView);
		waitFor(() -> leftGrid.getCount() == 3);
		pick(left, leftGrid, e);
		left.findViewById(R.id.edit_invitation_return_btn).performClick();
		EditInvitationActivity again = Robolectric.buildActivity(EditInvitationActivity.class).setup().get();
		EditText main = (EditText) again.findViewById(R.id.edit_invitation_main);
		waitFor(() -> main.length() > 0);
		main.setText("第二周好多了。");
		again.findViewById(R.id.edit_invitation).performClick();
		waitFor(again::isFinishing);
		assertEquals("第二周好多了。", server.post("1").get("content"));
		assertEquals(Arrays.asList("p2.png", "d.png"), server.post("1").get("pictures"));

		// of four pictures the three shown are kept and sent; one unticked on a later visit goes
		File f = picture("f.png", Color.CYAN), h = picture("h.png", Color.GRAY);
		EditInvitationActivity more = Robolectric.buildActivity(EditInvitationActivity.class).setup().get();
		GridView moreGrid = (GridView) more.findViewById(R.id.editAddImgGridView);
		waitFor(() -> moreGrid.getCount() == 3);
		pick(more, moreGrid, f, h);
		assertEquals(Arrays.asList(pics + "p2.png", pics + "d.png", f.getPath(), "add_img"), items(moreGrid));
		pick(more, moreGrid, f);
		assertEquals(Arrays.asList(pics + "p2.png", pics + "d.png", "add_img"), items(moreGrid));
		pick(more, moreGrid, f, h);
		more.findViewById(R.id.edit_invitation).performClick();
		waitFor(more::isFinishing);
		assertEquals(Arrays.asList("p2.png", "d.png", "f.png"), server.post("1").get("pictures"));
	}

	@Test
	public void galleryStartsWithChosenPathsTicked() throws Exception {
		File f = picture("f.png", Color.PINK), g = picture("g.jpg", Color.ORANGE);
		Intent intent = new Intent(app, ActivityGallery.class).putStringArrayListExtra(ActivityGallery.EXTRA_KEY_IMAGE_LIST,
				new ArrayList<String>(Arrays.asList(g.getPath(), base() + "pics/1/p1.png", "add_img")));
		ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class, intent).setup().get();
		GridView grid = (GridView) gallery.findViewById(R.id.gridview);
		assertEquals(Arrays.asList(f.getPath(), g.getPath()), items(grid));
		assertFalse(((CheckBox) cell(grid, 0).findViewById(R.id.checkbox)).isChecked());
		assertTrue(((CheckBox) cell(grid, 1).findViewById(R.id.checkbox)).isChecked());
		click(grid, 1);
		click(grid, 0);
		gallery.findViewById(R.id.btnPositive).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		assertEquals(Arrays.asList(f.getPath()),
				shadowOf(gallery).getResultIntent().getStringArrayListExtra(ActivityGallery.EXTRA_KEY_IMAGE_URI_LIST));

		ActivityGallery back = Robolectric.buildActivity(ActivityGallery.class, intent).setup().get();
		back.onBackPressed();
		assertTrue(back.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
	}

	@Test
	public void repliesAfterReturnOrWithoutClasses() throws Exception {
		loginSeededUser();
		app.setPid("1");
		// return tapped before the class list and post data replies arrive (create() runs no replies)
		SendInvitationActivity post = Robolectric.buildActivity(SendInvitationActivity.class).create().get();
		post.findViewById(R.id.send_invitation_return_btn).performClick();
		EditInvitationActivity edit = Robolectric.buildActivity(EditInvitationActivity.class).create().get();
		edit.findViewById(R.id.edit_invitation_return_btn).performClick();
		settle();
		assertTrue(post.isFinishing() && edit.isFinishing());

		// a backend without classes yet: a call answering 200 with an empty list stands in
		app.setServiceUrl(base() + "search/searchForCustom?title=-&");
		SendInvitationActivity none = Robolectric.buildActivity(SendInvitationActivity.class).setup().get();
		waitFor(() -> "成功".equals(app.getAppMessage()));
		assertEquals("选择班级", ((TextView) none.findViewById(R.id.textbtn)).getText().toString());
		assertEquals(0, ((GridView) none.findViewById(R.id.changeClassGrid)).getCount());
	}

	@Test
	public void submitAgainAfterConnectionFails() throws Exception {
		loginSeededUser();
		SendInvitationActivity post = Robolectric.buildActivity(SendInvitationActivity.class).setup().get();
		waitFor(() -> "1".equals(app.getMid()));
		View send = post.findViewById(R.id.sub_invitation);
		app.setServiceUrl("http://localhost:1/");
		publish(post, "雨天", "记得带伞。");
		assertFalse(send.isEnabled());
		waitFor(send::isEnabled);
		assertEquals("获取返回失败", ShadowToast.getTextOfLatestToast());
		app.setServiceUrl(base());
		List<String> before = server.postIds();
		send.performClick();
		waitFor(post::isFinishing);
		assertEquals("记得带伞。", server.post(newPid(before)).get("content"));

		app.setPid("1");
		EditInvitationActivity edit = Robolectric.buildActivity(EditInvitationActivity.class).setup().get();
		waitFor(() -> ((EditText) edit.findViewById(R.id.edit_invitation_main)).length() > 0);
		View save = edit.findViewById(R.id.edit_invitation);
		app.setServiceUrl("http://localhost:1/");
		save.performClick();
		waitFor(save::isEnabled);
		assertFalse(edit.isFinishing());
		app.setServiceUrl(base());
		save.performClick();
		waitFor(edit::isFinishing);
	}

	@Test
	public void editPostOfFourPicturesKeepsAddCell() throws Exception {
		String token = loginSeededUser();
		File[] four = { picture("k.png", Color.RED), picture("l.png", Color.BLUE), picture("m.png", Color.GREEN),
				picture("n.png", Color.BLACK) };
		List<String> before = server.postIds();
		savePost(token, four);
		String pid = newPid(before);
		app.setPid(pid);
		EditInvitationActivity edit = Robolectric.buildActivity(EditInvitationActivity.class).setup().get();
		EditText title = (EditText) edit.findViewById(R.id.change_invitation_title);
		GridView grid = (GridView) edit.findViewById(R.id.editAddImgGridView);
		waitFor(() -> title.length() > 0);
		String pics = base() + "pics/" + pid + "/";
		assertEquals(Arrays.asList(pics + "k.png", pics + "l.png", pics + "m.png", pics + "n.png", "add_img"), items(grid));
		assertEquals(View.VISIBLE, cell(grid, 3).findViewById(R.id.delImg).getVisibility());
	}

	/** Taps the post screen's add cell, ticks the files in the gallery, confirms and hands the result back. */
	private static void pick(Activity post, GridView grid, File... files) {
		click(grid, grid.getCount() - 1);
		IntentForResult started = shadowOf(post).getNextStartedActivityForResult();
		ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class, started.intent).setup().get();
		GridView cells = (GridView) gallery.findViewById(R.id.gridview);
		for (File file : files) {
			click(cells, items(cells).indexOf(file.getPath()));
		}
		gallery.findViewById(R.id.btnPositive).performClick();
		shadowOf(post).receiveResult(started.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
	}

	/** Saves a post with these pictures straight through SavePost, as another client of the backend may. */
	private static void savePost(String token, File... pictures) throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream z = new ZipOutputStream(zip);
		for (File f : pictures) {
			z.putNextEntry(new ZipEntry(f.getName()));
			z.write(Files.readAllBytes(f.toPath()));
		}
		z.close();
		HttpURLConnection c = (HttpURLConnection) new URL(base() + "SavePost").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Cookie", "SESSION=" + token);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
		OutputStream out = c.getOutputStream();
		String head = "--b\r\nContent-Disposition: form-data; name=\"";
		out.write((head + "title\"\r\n\r\n秋游\r\n" + head + "content\"\r\n\r\n去公园。\r\n" + head + "mid\"\r\n\r\n1\r\n"
				+ head + "file\"; filename=\"a.zip\"\r\n\r\n").getBytes("UTF-8"));
		out.write(zip.toByteArray());
		out.write("\r\n--b--\r\n".getBytes("UTF-8"));
		assertEquals(200, c.getResponseCode());
	}

	private static void publish(SendInvitationActivity post, String title, String body) {
		((EditText) post.findViewById(R.id.sub_invitation_title)).setText(title);
		((EditText) post.findViewById(R.id.sub_invitation_main)).setText(body);
		post.findViewById(R.id.sub_invitation).performClick();
	}

	private static String newPid(List<String> before) {
		List<String> ids = server.postIds();
		ids.removeAll(before);
		assertEquals(1, ids.size());
		return ids.get(0);
	}

	private static android.view.View cell(AdapterView<?> grid, int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	private static void click(AdapterView<?> grid, int position) {
		grid.performItemClick(cell(grid, position), position, grid.getItemIdAtPosition(position));
	}

	private static List<String> items(AdapterView<?> grid) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++) {
			list.add((String) grid.getItemAtPosition(i));
		}
		return list;
	}

	/** A small real picture in the device's picture folder. */
	private static File picture(String name, Color colour) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 64; i++) {
			image.setRGB(i % 8, i / 8, colour.getRGB());
		}
		File file = new File(dir, name);
		ImageIO.write(image, name.substring(name.indexOf('.') + 1).replace("jpg", "jpeg"), file);
		return file;
	}
}
