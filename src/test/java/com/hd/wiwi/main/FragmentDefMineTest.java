/*
 * Tests the mine tab for a user made by HomeLists.newUser. The tab must show the user's nickname,
 * fans, balance and level once the backend answers. Tapping follows or fans with none shows a
 * toast instead of a screen. After follow rows are added to the store, a pause and resume reloads
 * the tab, and both rows then open the follow screen with their codes. The test also checks the
 * mall's mode after the mall is recreated, and that every other row opens its screen.
 */
package com.hd.wiwi.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hd.model.UserInfo;
import com.hd.stub.MockServer;
import com.hd.stub.Store;
import com.hd.wiwi.AristocratListActivity;
import com.hd.wiwi.AttentionFansActivity;
import com.hd.wiwi.HistoryActivity;
import com.hd.wiwi.MallActivity;
import com.hd.wiwi.NewPersonInfoActivity;
import com.hd.wiwi.PayChooseActivity;
import com.hd.wiwi.R;
import com.hd.wiwi.SettingActivity;
import com.hd.wiwi.TestBackend;
import com.hd.wiwi.ZuoJiaActivity;

/** The "我的" tab: the user's info from the backend, and each row opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class FragmentDefMineTest {

	/**
	 * Assumes the id belongs to a TextView in the activity's layout.
	 */
	String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call sees only what this click
	 * started.
	 */
	Intent clicked(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void showsTheUserAndOpensEachRow() throws Exception {
		MockServer server = TestBackend.start();
		UserInfo user = HomeLists.newUser(server);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		activity.findViewById(R.id.frag_def_main_mine_tab).performClick();
		// Nickname, fans, balance and level all fill in from the same reply, so they are checked
		// together until all match.
		HomeLists.eventually(() -> {
			assertEquals(user.nickname, text(activity, R.id.frag_def_mine_nickname));
			assertEquals("粉丝 0", text(activity, R.id.frag_def_mine_fan_text));
			assertEquals("77", text(activity, R.id.frag_def_mine_bamboo_money));
			// Only the first four characters are compared, so the part after the slash is left
			// free.
			assertEquals("300/", text(activity, R.id.frag_def_mine_level_num).substring(0, 4));
		});
		activity.findViewById(R.id.frag_def_mine_follow_text).performClick();
		assertEquals(activity.getString(R.string.noattention), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.frag_def_mine_fan_text).performClick();
		assertEquals(activity.getString(R.string.nofans), ShadowToast.getTextOfLatestToast());

		// The new user follows 1001, and 1003 follows the new user: one follow and one fan.
		synchronized (server.store) {
			server.store.table("follows").add(Store.map("userId", user.userId, "targetId", 1001));
			server.store.table("follows").add(Store.map("userId", 1003, "targetId", user.userId));
		}
		// The tab reloads its counts on resume, which is how the new follow count comes in.
		controller.pause().resume();
		HomeLists.eventually(() -> assertEquals("关注 1", text(activity, R.id.frag_def_mine_follow_text)));
		Intent follows = clicked(activity, R.id.frag_def_mine_follow_text);
		assertEquals(AttentionFansActivity.class.getName(), follows.getComponent().getClassName());
		// The same follow screen serves both rows: ActivityCode 2 means follows and 1 means fans,
		// and userID is whose list it shows.
		assertEquals(2, follows.getIntExtra("ActivityCode", 0));
		assertEquals(user.userId, follows.getIntExtra("userID", 0));
		assertEquals(1, clicked(activity, R.id.frag_def_mine_fan_text).getIntExtra("ActivityCode", 0));

		Intent mall = clicked(activity, R.id.frag_def_mine_mall_row);
		assertEquals(1, mall.getIntExtra("mall_mode", 0));
		// the mall made anew by the system (a rotation) keeps its mode: the VIP page alone
		MallActivity shop = Robolectric.buildActivity(MallActivity.class, mall).setup().recreate().get();
		assertEquals(View.GONE, shop.findViewById(R.id.frag_mall_tag_zone).getVisibility());
		// The rows and screens arrays are parallel. The profile row and the user zone both open
		// the profile screen.
		int[] rows = { R.id.frag_def_mine_history_row, R.id.frag_def_mine_aristocrat_row, R.id.frag_def_mine_pay_row,
				R.id.frag_def_mine_profile_row, R.id.frag_def_mine_zone, R.id.frag_def_mine_car_row,
				R.id.frag_def_mine_setting_row };
		Class<?>[] screens = { HistoryActivity.class, AristocratListActivity.class, PayChooseActivity.class,
				NewPersonInfoActivity.class, NewPersonInfoActivity.class, ZuoJiaActivity.class, SettingActivity.class };
		for (int i = 0; i < rows.length; i++)
			assertEquals(screens[i].getName(), clicked(activity, rows[i]).getComponent().getClassName());
	}
}
