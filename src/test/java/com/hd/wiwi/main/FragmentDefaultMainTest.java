/*
 * Tests the home page against the shared backend, each test starting as a guest through @Before.
 * start() builds the main screen and waits for its update check to put its answer in the
 * activity's intent. The tests then cover four areas: the tabs' lists and the screens their rows
 * open, the normal and forced update dialogs with their install intents, the daily sign-in prompt
 * and reward, and the float banner. Lists are found by the text of a row, through the HomeLists
 * helpers.
 */
package com.hd.wiwi.main;

import static com.hd.wiwi.main.HomeLists.listWith;
import static com.hd.wiwi.main.HomeLists.row;
import static com.hd.wiwi.main.HomeLists.waitForList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.hd.adapter.ColumnAdapter;
import com.hd.config.AppConfig;
import com.hd.dialog.ActionDialog;
import com.hd.dialog.RewardDialog;
import com.hd.model.UserInfo;
import com.hd.stub.MockServer;
import com.hd.stub.Store;
import com.hd.view.HeaderListPanel;
import com.hd.view.MyListView;
import com.hd.wiwi.HotActivityListActivity;
import com.hd.wiwi.LivingRoomActivity;
import com.hd.wiwi.LoginActivity;
import com.hd.wiwi.MvApplication;
import com.hd.wiwi.OrgVedioActivity;
import com.hd.wiwi.R;
import com.hd.wiwi.TestBackend;

/**
 * The home page: its four tabs (each list loads, refreshes, loads more, a row opens what it
 * shows), the update prompt, the daily sign-in prompt and the float banner.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentDefaultMainTest {
	static MockServer server;
	MainActivity activity;

	@Before
	public void guest() throws Exception {
		server = TestBackend.start();
		// Static config outlives a test within the sandbox, so it is cleared before each one.
		AppConfig.forceUpdate = false;
	}

	/** Starts the main screen and waits for the backend's newest version, which the start checks first. */
	MainActivity start(Intent intent) throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// The wait ends once the update check has answered, whether or not a newer version exists.
		TestBackend.waitFor(() -> activity.getIntent().hasExtra(AppConfig.updateInfoKey));
		return activity;
	}

	/**
	 * Returns null when nothing was started.
	 */
	String startedClass() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/**
	 * File URLs come from the id: video 9710 gets v9710.mp4 and v9710.png.
	 */
	static Map<String, Object> video(int id, String title, String keyword) {
		return Store.map("videoId", id, "url", "http://127.0.0.1:18080/file/v" + id + ".mp4", "title", title,
				"imageUrl", "http://127.0.0.1:18080/file/v" + id + ".png", "keyword", keyword);
	}

	@Test
	public void livingTabListsKeywordVideosLoadsMoreAndOpensThem() throws Exception {
		start(null);
		MyListView live = waitForList(activity.getWindow().getDecorView(), "Acoustic live");
		// Adds 40 rows with ids 9710 to 9749, titled Bulk 0 to Bulk 39, all with keyword bulk.
		synchronized (server.store) {
			for (int i = 0; i < 40; i++)
				server.store.table("videos").add(video(9710 + i, "Bulk " + i, "bulk"));
		}
		row(live, "Acoustic live").performClick();
		assertEquals(OrgVedioActivity.class.getName(), startedClass());

		// the third card, "全部", lists every keyword 32 rows a page; the end of it loads more
		ViewGroup cards = (ViewGroup) activity.findViewById(R.id.main_card_tabs);
		cards.getChildAt(2).performClick();
		MyListView all = waitForList(activity.getWindow().getDecorView(), "Bulk 0");
		// A page holds 32 rows, so at most 32 of the 40 bulk videos fit on the first page and Bulk
		// 39 cannot be on it yet.
		assertNull(row(all, "Bulk 39"));
		// other tests' videos may come first: load more until the last bulk one is in
		for (int page = 0; page < 5 && row(all, "Bulk 39") == null; page++) {
			int count = all.getCount();
			HomeLists.scrollToEnd(all);
			TestBackend.waitFor(() -> all.getCount() > count);
		}
		assertNotNull(row(all, "Bulk 39"));
	}

	@Test
	public void featureFindAndMineTabs() throws Exception {
		start(null);
		activity.findViewById(R.id.frag_def_main_feature_tab).performClick();
		assertEquals("特色", ((TextView) activity.findViewById(R.id.main_title)).getText().toString());
		// category 1 on the first card
		MyListView category = waitForList(activity.getWindow().getDecorView(), "Live at the hall");
		row(category, "Live at the hall").performClick();
		assertEquals(OrgVedioActivity.class.getName(), startedClass());

		// the anchors that have a room; a row opens the room
		activity.findViewById(R.id.frag_def_main_find_tab).performClick();
		MyListView anchors = waitForList(activity.getWindow().getDecorView(), "Mia");
		// The find tab lists only anchors that have a room; a seed user without a room is absent.
		// The room extra is checked as 503.
		assertNull(row(anchors, "Tom"));
		row(anchors, "Mia").performClick();
		Intent room = shadowOf(activity).getNextStartedActivity();
		assertEquals(LivingRoomActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(503, room.getIntExtra("roomId", 0));

		// logged out, "我的" asks to log in and the find tab stays
		activity.findViewById(R.id.frag_def_main_mine_tab).performClick();
		// A guest's tap on the mine tab starts the login screen and leaves the find tab's list in
		// place.
		assertEquals(LoginActivity.class.getName(), startedClass());
		assertNotNull(listWith(activity.getWindow().getDecorView(), "Mia"));
	}

	/** The last shown dialog of this class (lists show loading dialogs too). */
	static <T extends Dialog> T shown(Class<T> type) {
		// Every shown dialog is scanned and the last match kept, because loading dialogs may have
		// been shown after the one wanted.
		T found = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (type.isInstance(dialog))
				found = type.cast(dialog);
		return found;
	}

	@Test
	public void startShowsTheBackendsNewerVersionForcedOrNotAndInstallsIt() throws Exception {
		start(null);
		// With no version rows, no update dialog appears.
		assertNull(shown(ActionDialog.class));

		synchronized (server.store) {
			// An unforced newer version gives a cancelable dialog with a cancel button. Confirming
			// closes it, and once the download is done an intent with the package-archive type is
			// started.
			server.store.table("versions").add(Store.map("versionCode", 2, "description", "新版本"));
		}
		start(null);
		Dialog dialog = shown(ActionDialog.class);
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).isCancelable());
		assertEquals("新版本", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_cancel).getVisibility());
		dialog.findViewById(R.id.dialog_confirm).performClick();
		assertFalse(dialog.isShowing());
		TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());

		synchronized (server.store) {
			// A forced version gives a dialog that cannot be cancelled and has no cancel button.
			// Confirming keeps it open until its finish button appears, and the finish button then
			// starts the install.
			server.store.table("versions").add(Store.map("versionCode", 3, "description", "必须更新", "force", true));
		}
		start(null);
		Dialog forced = shown(ActionDialog.class);
		assertFalse(shadowOf(forced).isCancelable());
		assertEquals(View.GONE, forced.findViewById(R.id.dialog_cancel).getVisibility());
		forced.findViewById(R.id.dialog_confirm).performClick();
		assertTrue(forced.isShowing());
		View finish = forced.findViewById(R.id.dialog_finish);
		TestBackend.waitFor(() -> finish.getVisibility() == View.VISIBLE);
		finish.performClick();
		assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
		synchronized (server.store) {
			// Clears the table so later update checks find no newer version.
			server.store.table("versions").clear();
		}
	}

	@Test
	public void signInPromptWhenNotSignedTodayPostsAndShowsTheReward() throws Exception {
		UserInfo user = HomeLists.newUser(server);
		synchronized (server.store) {
			// signed the six days before: today makes seven in a row
			for (int i = 1; i <= 6; i++) {
				// Calendar.add crosses month ends. On the 3rd, for example, the rows are the 2nd,
				// the 1st and the last four days of the previous month.
				Calendar day = Calendar.getInstance();
				day.add(Calendar.DAY_OF_MONTH, -i);
				server.store.table("signins").add(Store.map("userId", user.userId, "year", day.get(Calendar.YEAR),
						"month", day.get(Calendar.MONTH) + 1, "day", day.get(Calendar.DAY_OF_MONTH)));
			}
		}
		start(null);
		TestBackend.waitFor(() -> shown(RewardDialog.class) != null);
		Dialog prompt = shown(RewardDialog.class);
		assertTrue(prompt.isShowing());
		assertTrue(((TextView) prompt.findViewById(R.id.reward_message)).getText().toString().contains("今天签到即可领取奖励"));
		prompt.findViewById(R.id.reward_confirm).performClick();
		// The reward shows in a new RewardDialog instance, so the wait ends when the latest one is
		// no longer the prompt.
		TestBackend.waitFor(() -> shown(RewardDialog.class) != prompt);
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		assertTrue(((TextView) shown(RewardDialog.class).findViewById(R.id.reward_message)).getText().toString().contains("7"));
		// Days are compared as strings, so an Integer or Long in the store both match. The six
		// earlier rows never share today's day number, so exactly one match means exactly one
		// post.
		assertEquals(1, server.store.findAll("signins", "userId", user.userId).stream()
				.filter(r -> String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).equals(String.valueOf(r.get("day"))))
				.count());

		// signed today: a new start asks no more
		MvApplication.getInstance().signedInToday = false;
		Dialog last = shown(RewardDialog.class);
		start(null);
		TestBackend.eventually(() -> assertTrue(MvApplication.getInstance().signedInToday));
		assertTrue(shown(RewardDialog.class) == last);
	}

	@Test
	public void floatBannerFromTheBackendOpensItsAction() throws Exception {
		// as the application does when it starts (the backend may have started after it)
		MvApplication.getInstance().loadFloatBanner();
		// The banner shows on the main screen only when its URL is already known, so the wait
		// comes before start().
		TestBackend.waitFor(() -> MvApplication.getInstance().getFloatBannerUrl() != null);
		start(null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.frag_def_main_float_banner).getVisibility());
		// The tap goes to the banner's zone, which opens the list screen for hot activities.
		activity.findViewById(R.id.frag_def_main_float_banner_zone).performClick();
		assertEquals(HotActivityListActivity.class.getName(), startedClass());
	}

	@Test
	public void anchorPanelLoadsAgainWhenAskedAfterALoad() throws Exception {
		start(null);
		MyListView list = new MyListView(activity);
		HeaderListPanel panel = new HeaderListPanel("Mia", list);
		// The panel is built outside any fragment. Its own adapter sits inside the list's header
		// adapter and is unwrapped below.
		panel.createView(activity);
		ColumnAdapter adapter = (ColumnAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Each round clears the items and asks again. The second round proves a finished load does
		// not stop the panel from loading again.
		for (int i = 0; i < 2; i++) {
			adapter.setItems(new ArrayList<Object>());
			panel.requestData();
			TestBackend.waitFor(() -> adapter.getCount() > 0);
		}
	}
}
