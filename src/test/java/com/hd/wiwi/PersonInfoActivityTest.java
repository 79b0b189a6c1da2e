/*
 * Robolectric tests of PersonInfoActivity driven against the in-process mock backend. Each test
 * starts the server and seeds a fresh user with 17 trends, 2 albums and 2 songs straight into the
 * server's store. It then logs in as that user and opens the activity with no "userID" extra. The
 * helpers click a tab label and wait for that page's adapter to fill. The tests then drive clicks,
 * dialogs, popups, touch gestures and activity results. They check both the views and the rows the
 * store holds afterwards, and store reads filter by this user's id because the store also holds
 * other users such as 1002.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hd.model.Album;
import com.hd.model.Song;
import com.hd.model.Trend;
import com.hd.model.UserInfo;
import com.hd.stub.MockServer;
import com.hd.stub.Store;
import com.hd.view.MyListView;

/**
 * The old profile with tabs, as its intent starts it ("userID", none = the session user), for a
 * new performer (userType 1) with 17 trends, 2 photos and 2 songs of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {
	/**
	 * The mock backend; its store is read and changed directly by the tests, and seeding takes the
	 * store's lock.
	 */
	MockServer server;
	/**
	 * The logged-in session user; its userId keys every lookup done by mine.
	 */
	UserInfo me;
	/**
	 * The activity opened for the session user in start, used by every test except where
	 * open(1002) builds a second one.
	 */
	PersonInfoActivity a;

	@Before
	public void start() throws Exception {
		server = TestBackend.start();
		// A nanoTime suffix gives each run a user name no earlier row has, so logIn matches this
		// user and not an older one.
		String name = "p" + System.nanoTime();
		// The store is changed under its own monitor, so code that synchronizes on it never sees a
		// half-seeded user.
		synchronized (server.store) {
			long id = server.store.nextId("users", "userId");
			server.store.users.add(Store.map("userId", id, "userName", name, "password", "pw", "nickname", name,
					"userType", 1, "gender", 2, "expValue", 300));
			// The first trends page holds 16 rows, so the 17th trend (t16 is the last one added)
			// is only reached by loading more.
			for (int i = 0; i < 17; i++)
				server.store.table("trends").add(Store.map("id", server.store.nextId("trends", "id"), "userId", id,
						"time", 1700000000000L, "type", 1, "content", "t" + i, "commentCount", 0, "openType", 0));
			// Two albums and two songs, each pointing at a file URL on the mock server.
			for (int i = 0; i < 2; i++) {
				server.store.table("albums").add(Store.map("id", server.store.nextId("albums", "id"), "userId", id,
						"title", "a" + i, "imageUrl", server.store.fileUrl("a.png"), "commentCount", 0));
				server.store.table("songs").add(Store.map("id", server.store.nextId("songs", "id"), "userId", id,
						"name", "s" + i, "singer", name, "url", server.store.fileUrl("s.mp3"), "commentCount", 0));
			}
		}
		// Logging in sets the session user that the activity falls back to when its intent has no
		// "userID".
		me = TestBackend.logIn(name, "pw");
		a = open(0);
	}

	/**
	 * Runs the activity through create, start and resume. userId 0 leaves the extra out, so the
	 * session user is shown. It returns only once the profile load has set userInfo.
	 */
	PersonInfoActivity open(int userId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class);
		if (userId != 0)
			intent.putExtra("userID", userId);
		PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class, intent).setup().get();
		TestBackend.waitFor(() -> activity.userInfo != null);
		return activity;
	}

	String text(Activity root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Opens tab i and waits until its list holds count rows. */
	AdapterView<?> tab(int i, int count) throws Exception {
		// Label index maps to page index: 0 is the profile, 1 trends, 2 the photo album, 3 songs.
		a.findViewById(new int[] { R.id.layout_label0, R.id.layout_label1, R.id.layout_label2, R.id.layout_label3 }[i])
				.performClick();
		View page = (View) a.pages.get(i);
		// The photo page holds a grid; the other pages hold a list under one shared view id.
		AdapterView<?> list = (AdapterView<?>) page.findViewById(i == 2 ? R.id.photoGrid : R.id.page_song_layout_listview);
		// List headers count as adapter rows, so the wait adds them, and a GridView has none.
		// Example: 16 trends plus one header means the adapter must reach 17.
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		TestBackend.waitFor(() -> list.getAdapter().getCount() == count + headers);
		return list;
	}

	/**
	 * Rows of the given table whose userId is the session user's, in the store's own order.
	 */
	List<Map<String, Object>> mine(String table) {
		return server.store.findAll(table, "userId", me.userId);
	}

	@Test
	public void tabsShowProfileAndLoadEachPage() throws Exception {
		assertEquals(me.nickname, text(a, R.id.nicknameText));
		assertEquals("ID：" + me.userId, text(a, R.id.idText));
		// The fourth tab label shows on one's own profile.
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_label3).getVisibility());
		tab(1, 16);
		assertEquals("动态", text(a, R.id.tv_title));
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnPublish).getVisibility());
		// Clicking the open tab again must keep the same 16 rows; the list is then used through
		// its MyListView scroll callbacks.
		MyListView trends = (MyListView) tab(1, 16);
		// A scroll showing the last of 17 rows, then the idle state, makes the list load the next
		// page. That gives 17 trends plus the header, so 18.
		trends.onScroll(trends, 0, 17, 17);
		trends.onScrollStateChanged(trends, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestBackend.waitFor(() -> trends.getAdapter().getCount() == 18);
		// A pull-down refresh reloads only the first page, so the count falls back to 16 plus the
		// header, 17.
		pull(trends);
		TestBackend.waitFor(() -> trends.getAdapter().getCount() == 17);
		tab(2, 2);
		assertEquals("相册", text(a, R.id.tv_title));
		tab(3, 2);
		// On the songs tab the publish button is hidden but keeps its space.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.btnPublish).getVisibility());
		a.findViewById(R.id.layout_label0).performClick();
		assertEquals("个人中心", text(a, R.id.tv_title));
	}

	/**
	 * Sends one down, move and up gesture, 600 pixels straight down at x 10, all with the same
	 * timestamp; the tests rely on the list taking it as a pull to refresh.
	 */
	static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	@Test
	public void otherUsersProfileHasTwoTabsAndNoEditors() throws Exception {
		// User 1002 is a backend user other than the session user; its nickname is Tom.
		PersonInfoActivity other = open(1002);
		// A visitor's profile drops the photo tab entirely, and only two pages are built.
		assertEquals(View.GONE, other.findViewById(R.id.layout_label2).getVisibility());
		assertEquals(View.INVISIBLE, other.findViewById(R.id.editButton).getVisibility());
		assertEquals("Tom", text(other, R.id.nicknameText));
		assertEquals(2, other.pages.size());
	}

	@Test
	public void profileEditsNicknameAndSex() throws Exception {
		// The test reads this map after the edits, so it relies on the server updating the same
		// map in place.
		Map<String, Object> user = server.store.userById(me.userId);
		a.findViewById(R.id.editButton).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText input = (EditText) dialog.findViewById(R.id.editText);
		// An empty name must toast the empty message, and names holding ? or & the invalid one.
		// The dialog stays usable, because the same input and confirm button are reused
		// afterwards.
		for (String bad : new String[] { "", "a?b", "a&b" }) {
			input.setText(bad);
			dialog.findViewById(R.id.editConfirm).performClick();
			assertEquals(a.getString(bad.isEmpty() ? R.string.nickname_empty : R.string.nickname_invalid), ShadowToast.getTextOfLatestToast());
		}
		// A short, run-specific nickname, so the wait below cannot pass on an older value.
		String nick = "n" + System.nanoTime() % 100000;
		input.setText(nick);
		dialog.findViewById(R.id.editConfirm).performClick();
		// The new name must reach the view, the store row and the application's cached user alike.
		TestBackend.waitFor(() -> nick.equals(text(a, R.id.nicknameText)));
		assertEquals(nick, user.get("nickname"));
		assertEquals(nick, MvApplication.getInstance().getUserInfo().nickname);

		// a confirm without a tap keeps the sex; a tap on male changes it
		a.findViewById(R.id.sexIcon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		TestBackend.waitForLoaded();
		// gender is still 2, as seeded.
		assertEquals(2, user.get("gender"));
		a.findViewById(R.id.sexIcon).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.maleSelect).performClick();
		dialog.findViewById(R.id.confirm).performClick();
		// Waiting on the cached session user ensures the change has gone through before the store
		// row is checked.
		TestBackend.waitFor(() -> MvApplication.getInstance().getUserInfo().sex == 1);
		assertEquals(1, user.get("gender"));
	}

	@Test
	public void trendRowOpensTrendAndCommentResultReloads() throws Exception {
		ListView list = (ListView) tab(1, 16);
		// Position 1 skips the header; the trend there is t16, the last one seeded.
		list.performItemClick(null, 1, 0);
		TestBackend.settle(); // the local broadcast is delivered on the main looper
		IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(OrgTrendActivity.class.getName(), open.intent.getComponent().getClassName());
		// The trend screen is started with commentRequestCode, so its result comes back to the
		// same reload path as the comment screen's.
		assertEquals(a.commentRequestCode, open.requestCode);
		assertEquals("t16", ((Trend) open.intent.getSerializableExtra("ext_normal")).content);
		assertEquals(me.userId, ((UserInfo) open.intent.getSerializableExtra("ext_normal2")).userId);
		// The started intent alone is enough for OrgTrendActivity to show the trend's content.
		OrgTrendActivity trend = Robolectric.buildActivity(OrgTrendActivity.class, open.intent).setup().get();
		assertEquals("t16", text(trend, R.id.content));

		// the comment button of a row, then the comment screen's result reloads the trends
		list.getAdapter().getView(2, null, list).findViewById(R.id.btn_comment).performClick();
		IntentForResult comment = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(CommentActivity.class.getName(), comment.intent.getComponent().getClassName());
		// The comment screen gets the row's id under ext_normal and 1002 under ext_normal2.
		assertEquals(1002, comment.intent.getIntExtra("ext_normal2", 0));
		assertEquals(((Album) list.getItemAtPosition(2)).id, comment.intent.getIntExtra("ext_normal", 0));
		// Index 16 of the store rows is t16. Changing it before the result proves the reload
		// fetches fresh data rather than redrawing the old rows.
		mine("trends").get(16).put("content", "changed");
		// Result code 1002 is the one the activity answers by reloading its trends.
		shadowOf(a).receiveResult(comment.intent, 1002, null);
		TestBackend.waitFor(() -> "changed".equals(((Album) list.getItemAtPosition(1)).title));
	}

	@Test
	public void photosSelectAllDeleteAndBackLeavesSelectMode() throws Exception {
		GridView grid = (GridView) tab(2, 2);
		// A long press on the first photo enters select mode and shows the select bar as a popup.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
		PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(bar.isShowing());
		// back leaves select mode first, and keeps the screen
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(bar.isShowing());
		assertFalse(a.isFinishing());

		// Back in select mode, select all then delete removes both photos from the grid and from
		// the store.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
		bar.getContentView().findViewById(R.id.page_selectall_popup_selectall).performClick();
		bar.getContentView().findViewById(R.id.page_selectall_popup_delete).performClick();
		TestBackend.waitFor(() -> grid.getAdapter().getCount() == 0);
		assertEquals(0, mine("albums").size());
	}

	@Test
	public void songsDeleteInEditModeAndRowPlays() throws Exception {
		ListView list = (ListView) tab(3, 2);
		// Position 2 is the second song below one header. The player gets the position 2 under
		// ext_normal2 and the whole song list under ext_normal, where s1 sits at index 1.
		list.performItemClick(null, 2, 0);
		IntentForResult play = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(OrgAudioActivity.class.getName(), play.intent.getComponent().getClassName());
		assertEquals(a.commentRequestCode, play.requestCode);
		assertEquals(2, play.intent.getIntExtra("ext_normal2", 0));
		assertEquals("s1", ((Song) ((List<?>) play.intent.getSerializableExtra("ext_normal")).get(1)).name);

		// A long press on position 1 (s0) enters edit mode; back then closes the bar without
		// finishing the screen.
		list.getOnItemLongClickListener().onItemLongClick(list, list, 1, 0);
		PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(bar.isShowing());
		// A second long press marks position 1 and delete removes only s0. That leaves one song
		// plus the header, so the adapter count is 2.
		list.getOnItemLongClickListener().onItemLongClick(list, list, 1, 0);
		bar.getContentView().findViewById(R.id.page_selectall_popup_delete).performClick();
		TestBackend.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(1, mine("songs").size());
		assertEquals("s1", mine("songs").get(0).get("name"));
	}

	@Test
	public void addButtonPublishesTrendOrUploadsCameraPhoto() throws Exception {
		ListView trends = (ListView) tab(1, 16);
		a.findViewById(R.id.btnPublish).performClick();
		IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(AddTrendActivity.class.getName(), add.intent.getComponent().getClassName());
		// The add screen is started for result with code 6.
		assertEquals(6, add.requestCode);
		mine("trends").get(16).put("content", "published");
		shadowOf(a).receiveResult(add.intent, 1, null); // AddTrendActivity's "published"
		// After the reload, position 1 shows the changed content.
		TestBackend.waitFor(() -> "published".equals(((Album) trends.getItemAtPosition(1)).title));

		GridView grid = (GridView) tab(2, 2);
		// On the photo tab the same button opens a chooser popup, whose first entry starts the
		// camera.
		a.findViewById(R.id.btnPublish).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.first).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// No real camera runs, so a PNG is written where the camera was told to save. RESULT_OK
		// then makes the activity upload that file, giving 3 photos.
		AddTrendActivityTest.writePng(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		TestBackend.waitFor(() -> grid.getAdapter().getCount() == 3);

		// the gallery: the picked image's file, read through the media store
		File file = new File(a.getCacheDir(), "pick.png");
		AddTrendActivityTest.writePng(file);
		// A fake cursor answers the media-store query for the picked URI with one DATA column
		// holding the file's path, which is how the activity finds the image.
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] { { file.getPath() } });
		Uri picked = Uri.parse("content://gallery.app/images/7");
		shadowOf(a.getContentResolver()).setCursor(picked, cursor);
		a.findViewById(R.id.btnPublish).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.second).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The gallery result carries the URI as its data; the upload brings the grid and the store
		// to 4 photos.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		TestBackend.waitFor(() -> grid.getAdapter().getCount() == 4);
		assertEquals(4, mine("albums").size());
	}

	@Test
	public void avatarFromCameraIsCroppedAndUploaded() throws Exception {
		// The avatar opens the same chooser popup as the photo tab.
		a.findViewById(R.id.iv_avatar).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.first).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		// No file is written here: the camera result only leads on to a crop request for the same
		// output URI.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
		// The crop result hands back a 150x150 bitmap under "data", which the activity uploads as
		// the avatar.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		Map<String, Object> user = server.store.userById(me.userId);
		// Done once the store has an avatarUrl and the cached session user carries that same
		// value.
		TestBackend.waitFor(() -> user.get("avatarUrl") != null
				&& user.get("avatarUrl").equals(MvApplication.getInstance().getUserInfo().avatar));
		assertEquals(a.getString(R.string.upload_done), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelledCameraUploadsNoPhoto() throws Exception {
		GridView grid = (GridView) tab(2, 2);
		a.findViewById(R.id.btnPublish).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.first).performClick();
		// A cancelled camera result must close any loading dialog and upload nothing.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Lets queued work run, so a stray upload would show before the counts are checked.
		TestBackend.settle();
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(2, mine("albums").size());
	}

	/** Runs body while this action answers a page that isn't JSON, then gives it back. */
	@SuppressWarnings("unchecked")
	void failing(String action, TestBackend.Check body) throws Exception {
		// MockServer keeps its handlers in a private map, so reflection reads the current one to
		// put back later.
		Field actions = MockServer.class.getDeclaredField("actions");
		actions.setAccessible(true);
		MockServer.Action old = ((Map<String, MockServer.Action>) actions.get(server)).get(action);
		// Every request for this action now gets the text "down", which cannot be parsed as JSON.
		server.on(action, (p, s) -> "down");
		try {
			body.run();
		} finally {
			server.on(action, old);
		}
	}

	@Test
	public void loadingDialogClosesAfterAFailedRefreshAndWhenShownTwice() throws Exception {
		MyListView trends = (MyListView) tab(1, 16);
		// The trends refresh meets the non-JSON reply, and the test waits for loading to end; a
		// dialog left open by the failure would stop that.
		failing("loadTrends", () -> {
			pull(trends);
			TestBackend.waitForLoaded();
		});
		MyListView songs = (MyListView) tab(3, 2);
		failing("loadSongs", () -> {
			pull(songs);
			TestBackend.waitForLoaded();
		});
		// The loading dialog is shown twice and dismissed once; neither the first dialog nor the
		// latest may stay on screen.
		a.showLoading(R.string.loading, true, null);
		Dialog first = ShadowDialog.getLatestDialog();
		a.showLoading(R.string.loading, true, null);
		a.dismissLoading();
		assertFalse(first.isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void goldBarRunsToTheNextWealthLevel() throws Exception {
		// Tom has 20 coins: wealth level 0 ends at 1000
		PersonInfoActivity other = open(1002);
		// The bar's maximum is the coin total where the next level starts, 1000, and the text
		// holds the shortfall, 1000 - 20 = 980.
		assertEquals(1000, ((ProgressBar) other.findViewById(R.id.goldBar)).getMax());
		assertTrue(text(other, R.id.goldText), text(other, R.id.goldText).contains("980"));
	}
}
