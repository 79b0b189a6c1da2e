/*
 * Checks the main screen as a user meets it. Each test starts the mock backend, builds
 * MainActivity through create, start and resume with setup(), and settles its requests first. The
 * tests click title-bar buttons and menu items, press back, and pause and resume the activity.
 * They then read the started screen from the activity's Robolectric shadow, the exit dialog from
 * ShadowDialog and the statistics calls from StatService.events. Whether a current user is set
 * decides where the sign-in button and the menu rows lead, and a guest is sent to LoginActivity.
 */
package com.hd.wiwi.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.hd.wiwi.LoginActivity;
import com.hd.wiwi.MallActivity;
import com.hd.wiwi.NewPersonInfoActivity;
import com.hd.wiwi.PayChooseActivity;
import com.hd.wiwi.R;
import com.hd.wiwi.MvApplication;
import com.hd.wiwi.SearchActivity;
import com.hd.wiwi.SettingActivity;
import com.hd.wiwi.SinginActivity;
import com.hd.wiwi.TestBackend;
import com.hd.model.UserInfo;

/**
 * The app as the host starts it from its manifest: MvApplication, then MainActivity with the
 * home page in the content and the menu behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Kept so that tests can pause and resume the same activity later.
	 */
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void start() throws Exception {
		TestBackend.start();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		TestBackend.settle();
	}

	@Test
	public void startsWithHomeTabsAndMenuBehind() {
		assertTrue(MvApplication.getInstance() != null);
		assertTrue(activity.defaultFragment.isVisible());
		assertNotNull(activity.findViewById(R.id.frag_def_main_living_tab));
		assertNotNull(activity.findViewById(R.id.frag_def_main_mine_tab));
		assertFalse(activity.getSlidingMenu().isMenuShowing());
		// the guest panel of the menu header
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_guest).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.menu_user).getVisibility());
	}

	@Test
	public void titleBarButtonsOpenMenuSearchAndSignIn() {
		activity.findViewById(R.id.main_menu_alt).performClick();
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		activity.findViewById(R.id.main_search).performClick();
		// getNextStartedActivity takes the oldest intent not yet read, so each check matches the
		// click just before it.
		assertEquals(SearchActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.main_signin).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// A current user is set straight on the application, without the backend. The sign-in
		// button then opens SinginActivity instead of the login screen.
		UserInfo user = new UserInfo();
		user.userId = 1002;
		user.token = "t";
		MvApplication.getInstance().setCurrentUser(user);
		activity.findViewById(R.id.main_signin).performClick();
		assertEquals(SinginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backOpensMenuThenExitDialogThatCloses() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		// With the menu already open, the second back press shows the exit dialog instead of
		// opening the menu again.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_confirm).performClick();
		// Confirming the dialog finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuPageOpensItsFragmentAndHidesTheOthers() throws Exception {
		// The menu is shown first, as a user would do, and choosing an item must close it.
		activity.getSlidingMenu().showMenu();
		activity.findViewById(R.id.menu_sort).performClick();
		TestBackend.settle();
		assertFalse(activity.getSlidingMenu().isMenuShowing());
		assertTrue(activity.sortFragment.isAdded());
		assertFalse(activity.sortFragment.isHidden());
		assertTrue(activity.defaultFragment.isHidden());
		// the opened page's item is highlighted, the others not
		assertEquals(R.drawable.menu_item_selected_bg, shadowOf(activity.findViewById(R.id.menu_sort).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.menu_item_normal_bg, shadowOf(activity.findViewById(R.id.menu_default).getBackground()).getCreatedFromResId());
	}

	@Test
	public void menuHeaderAndRowsFollowTheLogin() throws Exception {
		// As a guest, the pay row leads to login instead of the pay screen.
		activity.findViewById(R.id.menu_pay).performClick();
		assertEquals(LoginActivity.class.getName(), startedClass());
		UserInfo user = TestBackend.logIn("viewer02", "secret02");
		// The header is read after a pause and resume, the point where the test expects the
		// activity to show the logged-in user.
		controller.pause().resume();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_user).getVisibility());
		assertEquals(user.nickname, ((TextView) activity.findViewById(R.id.menu_nickname)).getText().toString());
		// rows and screens are paired by index, so each row click must start the screen at the
		// same index.
		int[] rows = { R.id.menu_search, R.id.menu_setting, R.id.menu_pay, R.id.menu_mall, R.id.menu_user };
		Class<?>[] screens = { SearchActivity.class, SettingActivity.class, PayChooseActivity.class,
				MallActivity.class, NewPersonInfoActivity.class };
		for (int i = 0; i < rows.length; i++) {
			activity.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), startedClass());
		}
	}

	String startedClass() {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void statisticsFollowPauseAndResume() {
		// The event list is static and keeps entries from earlier calls, so it is cleared first.
		// After one pause and one resume, exactly two entries must be there, one for each
		// StatService call.
		StatService.events.clear();
		controller.pause().resume();
		assertEquals(2, StatService.events.size());
	}
}
