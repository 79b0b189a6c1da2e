/*
 * Helpers for the home tests, acting on lists while Robolectric keeps the main looper paused.
 * settle and eventually move the looper clock on in 300 ms steps, past the 250 ms refresh delay,
 * and let TestBackend finish requests in between. listWith, waitForList and row find a shown
 * MyListView by the title of a VideoEntry in its adapter. clickItem and scrollToEnd act on such a
 * list through its own callbacks, and newUser makes a fresh current user in the mock store.
 */
package com.hd.wiwi.main;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.hd.model.UserInfo;
import com.hd.model.VideoEntry;
import com.hd.stub.MockServer;
import com.hd.stub.Store;
import com.hd.view.MyListView;
import com.hd.wiwi.MvApplication;
import com.hd.wiwi.TestBackend;

/** What the home tests do as the user: find a list and its rows, pull, scroll to the end. */
public class HomeLists {

	/** Lets requests finish and delayed refreshes (250 ms) run. */
	public static void settle() throws Exception {
		// Three rounds, so a refresh whose request schedules another delayed refresh still runs
		// through, up to three such steps.
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			TestBackend.settle();
		}
	}

	/** Lets requests finish and delayed refreshes (250 ms) run until the check passes. */
	public static void eventually(TestBackend.Check check) throws Exception {
		TestBackend.eventually(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			check.run();
		});
	}

	/** The shown list that has a row with this title, once it has loaded. */
	public static MyListView waitForList(View view, String title) throws Exception {
		eventually(() -> assertNotNull(title, listWith(view, title)));
		return listWith(view, title);
	}

	/** The shown list that has a row with this title, or null. */
	public static MyListView listWith(View view, String title) {
		// Depth-first, a parent before its children. isShown is false when the view or any
		// ancestor is not visible, so lists on hidden pages are skipped.
		if (view instanceof MyListView && view.isShown() && row((MyListView) view, title) != null)
			return (MyListView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				MyListView list = listWith(((ViewGroup) view).getChildAt(i), title);
				if (list != null)
					return list;
			}
		return null;
	}

	/** The row view the list's adapter makes for the entry with this title, or null. */
	public static View row(AbsListView list, String title) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		// A list with no adapter yet gives null, and entries that are not VideoEntry are passed
		// over.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			if (adapter.getItem(i) instanceof VideoEntry && title.equals(((VideoEntry) adapter.getItem(i)).title))
				return adapter.getView(i, null, list);
		return null;
	}

	/** Clicks the row with this title as an item of the list (lists with an item listener). */
	public static void clickItem(AbsListView list, String title) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		// The adapter must already be set, and a title that is not found fails the test with an
		// AssertionError.
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i) instanceof VideoEntry && title.equals(((VideoEntry) adapter.getItem(i)).title)) {
				list.performItemClick(adapter.getView(i, null, list), i, i);
				return;
			}
		throw new AssertionError("no row " + title);
	}

	public static void scrollToEnd(MyListView list) {
		int n = list.getAdapter().getCount();
		// Reports the first visible position as 0 with all n of n rows visible, so the end of the
		// list is in view. It then reports the idle state that ends a scroll.
		list.onScroll(list, 0, n, n);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** A new user of this test's own, logged in as the session user (no saved file). */
	public static UserInfo newUser(MockServer server) {
		UserInfo user = new UserInfo();
		// Holding the store's lock keeps the id taken from nextId and the added row together
		// against other code that locks the store.
		synchronized (server.store) {
			user.userId = (int) server.store.nextId("users", "userId");
			user.token = "tok" + user.userId;
			// Keeps at most the last eight digits of the nano clock: 123456789012 gives n56789012,
			// so users made at different moments almost surely get different names.
			user.nickname = "n" + System.nanoTime() % 100000000L;
			server.store.users.add(Store.map("userId", user.userId, "token", user.token, "userName", user.nickname,
					"nickname", user.nickname, "gender", 1, "expValue", 300, "coinValue", 20, "totalCoins", 77));
		}
		MvApplication.getInstance().setCurrentUser(user);
		return user;
	}
}
