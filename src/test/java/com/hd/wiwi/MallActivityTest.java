/*
 * Tests the mall's VIP page, its product grid and how the mode picks between them. buyer adds a
 * user with a set balance and VIP type straight into the store and logs in as them. open builds
 * the mall with or without mall_mode, and pickVip taps a VIP tile, then a month in its price
 * popup. tapProduct taps a grid item's buy button, then a button of the dialog it shows. Balances
 * are checked both in the store row and in the app's user info.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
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

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.hd.model.UserInfo;
import com.hd.stub.Store;
import com.hd.view.MViewPager;

/** The mall (mine tab's mall row: mall_mode 1; the menu: no mode): VIP page and product grid. */
@RunWith(RobolectricTestRunner.class)
public class MallActivityTest {
	Store store;

	@Before
	public void start() throws Exception {
		store = TestBackend.start().store;
	}

	/** A new user of the backend with these coins and VIP type, logged in. */
	static UserInfo buyer(Store store, int coins, int vipType) throws Exception {
		// nanoTime keeps each buyer's name unique across tests that share the store.
		String name = "buyer" + System.nanoTime();
		synchronized (store) {
			// The store lock is held, so nextId and the add are not interleaved with other code
			// that locks the store.
			store.users.add(Store.map("userId", store.nextId("users", "userId"), "userName", name, "password", "pw",
					"nickname", name, "totalCoins", coins, "vipType", vipType));
		}
		return TestBackend.logIn(name, "pw");
	}

	MallActivity open(Integer mode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallActivity.class);
		// With a null mode no extra is set, which gives the tabbed layout with both pages.
		if (mode != null)
			intent.putExtra("mall_mode", mode);
		return Robolectric.buildActivity(MallActivity.class, intent).setup().get();
	}

	long coins(UserInfo user) {
		return ((Number) store.userById(user.userId).get("totalCoins")).longValue();
	}

	void pickVip(MallActivity mall, int tile, int month) {
		mall.findViewById(tile).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(month)
				.performClick();
	}

	void tapProduct(GridView grid, int position, int button) {
		// getChildAt needs laid-out children, so callers first wait for the grid to have at least
		// two.
		grid.getChildAt(position).findViewById(R.id.product_buy).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	@Test
	public void modesShowVipPageProductPageOrBothWithTabs() {
		// Mode 1 hides the tabs and shows page 0, and mode 2 hides the cursor and shows page 1.
		// With no mode the tabs show, and tapping the second one moves to page 1 and colours its
		// label R.color.gole.
		MallActivity mall = open(1);
		assertEquals(View.GONE, mall.findViewById(R.id.frag_mall_tag_zone).getVisibility());
		assertEquals(0, ((MViewPager) mall.findViewById(R.id.frag_mall_content)).getCurrentItem());
		mall = open(2);
		assertEquals(View.GONE, mall.findViewById(R.id.frag_mall_cursor_zone).getVisibility());
		assertEquals(1, ((MViewPager) mall.findViewById(R.id.frag_mall_content)).getCurrentItem());
		mall = open(null);
		assertEquals(View.VISIBLE, mall.findViewById(R.id.frag_mall_tag_zone).getVisibility());
		mall.findViewById(R.id.frag_mall_tag_two_text).performClick();
		assertEquals(1, ((MViewPager) mall.findViewById(R.id.frag_mall_content)).getCurrentItem());
		assertEquals(mall.getResources().getColor(R.color.gole),
				((TextView) mall.findViewById(R.id.frag_mall_tag_two_text)).getCurrentTextColor());
	}

	@Test
	public void buyVipOrdersTheLastPickAndLowersCoins() throws Exception {
		UserInfo user = buyer(store, 500000, 0);
		MallActivity mall = open(1);
		pickVip(mall, R.id.page_vip_senior, R.id.popup_price_month1);
		// a second pick while the first dialog shows: its confirm must order the second
		pickVip(mall, R.id.page_vip_senior, R.id.popup_price_month3);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		TestBackend.waitFor(() -> coins(user) != 500000);
		// The three-month senior order costs 405000, so 500000 falls to 95000, the figure the
		// app's user info must also reach.
		assertEquals(500000 - 405000, coins(user));
		// The senior purchase sets vipType to 1.
		assertEquals(1L, ((Number) store.userById(user.userId).get("vipType")).longValue());
		TestBackend.waitFor(() -> MvApplication.getInstance().getUserInfo().totalCoins == 95000);
		assertEquals(1, MvApplication.getInstance().getUserInfo().vipType);
		assertEquals(mall.getString(R.string.vip_order_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buyVipNeedsLoginIsRefusedAtVip3AndWithoutCoins() throws Exception {
		MvApplication.getInstance().setCurrentUser(null); // a guest
		MallActivity mall = open(1);
		// A guest picking a plan is sent to LoginActivity instead.
		pickVip(mall, R.id.page_vip_normal, R.id.popup_price_month1);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
		// buyer logs the new user in, so the mall that is already open acts for them at the next
		// click.
		buyer(store, 10000000, 3);
		mall.findViewById(R.id.page_vip_senior).performClick();
		// At VIP type 3 the senior tile only toasts user_vip_higher.
		assertEquals(mall.getString(R.string.user_vip_higher), ShadowToast.getTextOfLatestToast());
		UserInfo poor = buyer(store, 1000, 0);
		pickVip(mall, R.id.page_vip_normal, R.id.popup_price_month12);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		TestBackend.waitForToast("微币不足");
		// The refused order leaves 1000 coins and VIP type 0, both in the store and in the app.
		assertEquals(1000, coins(poor));
		assertEquals(0, MvApplication.getInstance().getUserInfo().vipType);
	}

	@Test
	public void buyProductBuysTheTappedOneAndShowsTheNewCoins() throws Exception {
		UserInfo user = buyer(store, 5600, 0);
		MallActivity mall = open(2);
		GridView grid = (GridView) mall.findViewById(R.id.main_grid);
		TestBackend.waitFor(() -> grid.getChildCount() >= 2);
		// Cancel on product 0 buys nothing; confirm on product 1 buys the store's product id 2.
		tapProduct(grid, 0, R.id.dialog_cancel);
		tapProduct(grid, 1, R.id.dialog_confirm);
		// 5600 falling to 600 means product 2 costs 5000, which the next check confirms against
		// the store's price.
		TestBackend.waitFor(() -> MvApplication.getInstance().getUserInfo().totalCoins == 600);
		Map<String, Object> car = store.find("products", "id", 2);
		assertEquals(5600 - ((Number) car.get("price")).longValue(), coins(user));
		assertEquals(mall.getString(R.string.buy_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buyProductNeedsLoginAndEnoughCoins() throws Exception {
		MvApplication.getInstance().setCurrentUser(null); // a guest
		MallActivity mall = open(2);
		GridView grid = (GridView) mall.findViewById(R.id.main_grid);
		TestBackend.waitFor(() -> grid.getChildCount() >= 2);
		// A guest's buy tap opens login without showing a dialog, so no dialog button is pressed
		// here.
		grid.getChildAt(0).findViewById(R.id.product_buy).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
		UserInfo poor = buyer(store, 100, 0);
		tapProduct(grid, 0, R.id.dialog_confirm);
		// 100 coins do not cover product 0, and the balance stays at 100 in both the store and the
		// app.
		TestBackend.waitForToast("余额不足");
		assertEquals(100, coins(poor));
		assertTrue(MvApplication.getInstance().getUserInfo().totalCoins == 100);
	}
}
