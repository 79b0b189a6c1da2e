/*
 * Tests the profile screen against the test backend, with a fresh logged-in user for each test.
 * Given an id, open shows that user's profile; given 0, it shows the own profile with isShow
 * false. Either way it waits until the info, photo and trend loads have all finished. The edit
 * tests drive the avatar, sex and nickname flows and check both the store row and the app's user
 * info. The button tests read the intents the screen starts, and the last test walks from the main
 * menu to the tabbed profile.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hd.model.UserInfo;
import com.hd.wiwi.main.MainActivity;
import com.hd.stub.MockServer;

/** The profile screen: someone's profile, the own profile's editors and the buttons it opens. */
@RunWith(RobolectricTestRunner.class)
public class NewPersonInfoActivityTest {
	MockServer server;
	UserInfo me;

	@Before
	public void start() throws Exception {
		server = TestBackend.start();
		me = NewUser.logIn(server, "secret");
	}

	NewPersonInfoActivity open(int userId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPersonInfoActivity.class);
		if (userId != 0)
			intent.putExtra("userID", userId); // as OrgTrendActivity.onUserClick
		else
			intent.putExtra("isShow", false); // as the menu and the "mine" tab
		NewPersonInfoActivity activity = Robolectric.buildActivity(NewPersonInfoActivity.class, intent).setup().get();
		// All three flags must be false, because the labels and buttons checked later come from
		// these three replies.
		TestBackend.waitFor(() -> !activity.infoLoading && !activity.photoLoading && !activity.trendLoading);
		return activity;
	}

	String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsAnotherUsersProfile() throws Exception {
		NewPersonInfoActivity a = open(1001);
		assertEquals(a.getString(R.string.member_info), text(a, R.id.tv_title));
		assertEquals("Lily", text(a, R.id.tv_user_name));
		int fans = server.store.findAll("follows", "targetId", 1001).size();
		// The fans label is the fans string followed by the number of follow rows whose target is
		// 1001.
		assertEquals(a.getString(R.string.fans) + fans, text(a, R.id.tv_fans));
		// Only the part before the slash is fixed: user 1001 ranks 6th. The part after the slash
		// is copied from the label itself.
		assertEquals("6/" + text(a, R.id.tv_rank_global).split("/")[1], text(a, R.id.tv_rank_global));
		// The album count is capped at 4, so a user with 7 trends shows "4".
		int trends = Math.min(4, server.store.findAll("trends", "userId", 1001).size());
		assertEquals("" + trends, text(a, R.id.tv_album_count));
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_album).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_photo_1).getVisibility());
		// Another user's profile does not show the nickname edit button.
		assertFalse(a.findViewById(R.id.iv_edit_flag).getVisibility() == View.VISIBLE);
	}

	@Test
	public void editsOwnAvatarSexAndNickname() throws Exception {
		NewPersonInfoActivity a = open(0);
		Map<String, Object> user = server.store.userById(me.userId);
		// avatar: gallery pick, then the crop, then the upload
		Object oldAvatar = user.get("avatarUrl");
		// The avatar popup's second button picks from the gallery. Its result starts the crop, and
		// the crop's bitmap is what gets uploaded.
		a.findViewById(R.id.fl_avatar_container).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.second).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		// First waits for the store's avatarUrl to change, then for the app's user to show that
		// same URL; String.valueOf covers a user with no avatar yet.
		TestBackend.waitFor(() -> !String.valueOf(oldAvatar).equals(String.valueOf(user.get("avatarUrl"))));
		TestBackend.waitFor(() -> user.get("avatarUrl").equals(MvApplication.getInstance().getUserInfo().avatar));
		// the camera leads to the same crop
		a.findViewById(R.id.fl_avatar_container).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.first).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera's result carries no data, so the crop request must use the file URI the
		// capture intent gave as EXTRA_OUTPUT.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
				shadowOf(a).getNextStartedActivityForResult().intent.getData());

		// sex: the other one than now
		int sex = me.sex == 1 ? 2 : 1;
		a.findViewById(R.id.iv_sex_flag).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(sex == 1 ? R.id.sex_man : R.id.sex_woman).performClick();
		dialog.findViewById(R.id.btn_signure).performClick();
		TestBackend.waitFor(() -> MvApplication.getInstance().getUserInfo().sex == sex);
		assertEquals(sex, user.get("gender"));

		// nickname
		String nick = "n" + System.nanoTime() % 100000;
		a.findViewById(R.id.iv_edit_flag).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_dialog_nickname)).setText(nick);
		dialog.findViewById(R.id.btn_ok).performClick();
		TestBackend.waitFor(() -> nick.equals(text(a, R.id.tv_user_name)));
		assertEquals(nick, user.get("nickname"));
		assertEquals(nick, MvApplication.getInstance().getUserInfo().nickname);
		// The nickname dialog closes after a good save.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void nicknameRefusesEmptyAndQueryCharacters() throws Exception {
		NewPersonInfoActivity a = open(0);
		Object before = server.store.userById(me.userId).get("nickname");
		a.findViewById(R.id.iv_edit_flag).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText input = (EditText) dialog.findViewById(R.id.et_dialog_nickname);
		input.setText("");
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(a.getString(R.string.nickname_empty), ShadowToast.getTextOfLatestToast());
		// Both "?" and "&" are refused on the spot with nickname_invalid.
		for (String bad : new String[] { "a?b", "a&b" }) {
			input.setText(bad);
			dialog.findViewById(R.id.btn_ok).performClick();
			assertEquals(a.getString(R.string.nickname_invalid), ShadowToast.getTextOfLatestToast());
		}
		// settle gives any request that went out time to land, so an unchanged nickname shows that
		// none was stored.
		TestBackend.settle();
		assertEquals(before, server.store.userById(me.userId).get("nickname"));
		assertTrue(dialog.isShowing());
	}

	@Test
	public void buttonsOpenListsTrendsAlbumAndAddress() throws Exception {
		NewPersonInfoActivity a = open(1001);
		a.findViewById(R.id.tv_follow).performClick();
		Intent follows = shadowOf(a).getNextStartedActivity();
		assertEquals(AttentionFansActivity.class.getName(), follows.getComponent().getClassName());
		// The follow label starts the list with ActivityCode 2 and the fans label with 1, both for
		// user 1001.
		assertEquals(2, follows.getIntExtra("ActivityCode", 0));
		assertEquals(1001, follows.getIntExtra("userID", 0));
		a.findViewById(R.id.tv_fans).performClick();
		assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("ActivityCode", 0));
		a.findViewById(R.id.btn_album).performClick();
		Intent album = shadowOf(a).getNextStartedActivity();
		assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
		// The album screen gets the whole UserInfo under "user_album".
		assertEquals(1001, ((UserInfo) album.getSerializableExtra("user_album")).userId);
		a.findViewById(R.id.btn_link_to_other).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());

		a.findViewById(R.id.btn_dynamic).performClick();
		Intent trends = shadowOf(a).getNextStartedActivity();
		TrendActivity list = Robolectric.buildActivity(TrendActivity.class, trends).setup().get();
		int count = server.store.findAll("trends", "userId", 1001).size();
		// The trend list shows every trend of user 1001, unlike the album count, which stops at 4.
		TestBackend.waitFor(() -> ((android.widget.ListView) list.findViewById(R.id.trend_list)).getCount() == count);
	}

	@Test
	public void buttonsDoNothingWithoutTheUserInfo() throws Exception {
		NewPersonInfoActivity a = open(999999); // no such user: a failed reply keeps the screen
		for (int id : new int[] { R.id.btn_link_to_other, R.id.tv_follow, R.id.tv_fans, R.id.btn_dynamic })
			a.findViewById(id).performClick();
		// None of the four buttons starts anything while the user info is missing.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
	}

	@Test
	public void fromTheMenuHeaderThePhotoStripOpensTheTabbedProfile() throws Exception {
		// Logs in as the anchor account that the tabbed profile below shows as Lily.
		TestBackend.logIn("anchor01", "secret01");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestBackend.settle();
		main.findViewById(R.id.menu_user).performClick();
		NewPersonInfoActivity profile = Robolectric.buildActivity(NewPersonInfoActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		profile.findViewById(R.id.btn_photos).performClick();
		PersonInfoActivity tabs = Robolectric.buildActivity(PersonInfoActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		TestBackend.waitFor(() -> tabs.userInfo != null);
		assertEquals("Lily", text(tabs, R.id.nicknameText));
		tabs.findViewById(R.id.layout_label3).performClick();
		// label3 brings up page 3, whose list must hold exactly two songs past its headers.
		ListView songs = (ListView) ((View) tabs.pages.get(3)).findViewById(R.id.page_song_layout_listview);
		TestBackend.waitFor(() -> songs.getCount() == songs.getHeaderViewsCount() + 2);
		// The item click passes no view, only the position of the first song.
		songs.performItemClick(null, songs.getHeaderViewsCount(), 0);
		assertEquals(OrgAudioActivity.class.getName(),
				shadowOf(tabs).getNextStartedActivityForResult().intent.getComponent().getClassName());
		tabs.findViewById(R.id.layout_label1).performClick();
		// After switching to tab 1, its publish button starts AddTrendActivity for a result.
		tabs.findViewById(R.id.btnPublish).performClick();
		assertEquals(AddTrendActivity.class.getName(),
				shadowOf(tabs).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
