/*
 * Stand-in backend (not the real server): the main screens' actions (daily sign-in prompt, the
 * mine tab's user info, the room resources that ChannelManager loads, mall products, cars and
 * aristocrats). Tables: gifts, rides, faces, gifs, products, cars (seed-main.json).
 */
package com.hd.stub;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

class MainActions {

	static void register(MockServer server) {
		server.on("requestSigninStatus", (p, store) -> {
			Map<String, Object> user = store.authorized(p);
			if (user == null)
				return Store.fail("请先登录");
			Calendar today = Calendar.getInstance();
			int days = AccountActions.signIns(store, user, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1).size();
			boolean signed = AccountActions.signed(store, user, today);
			return Store.ok(Store.map("issignIn", signed ? 1 : 0, "desc",
					"本月已签到" + days + "天" + (signed ? "，今天已签到" : "，今天签到即可领取奖励")));
		});
		// The same sign-in as the calendar's, with the contact in place of the mobile.
		server.on("postSignin", (p, store) -> server.actions.get("signIn").handle(p, store));
		server.on("requestUserInfo", (p, store) -> {
			Map<String, Object> user = store.userById(p.get("userId"));
			return user == null ? Store.fail("用户不存在") : Store.ok(AccountActions.publicUser(store, user));
		});
		for (String[] set : new String[][] { { "getGifts", "gifts" }, { "getRides", "rides" }, { "getFaces", "faces" },
				{ "getGifs", "gifs" }, { "getProducts", "products" } })
			server.on(set[0], (p, store) -> Store.ok(Store.map("list", store.table(set[1]))));
		server.on("getCars", (p, store) -> {
			Map<String, Object> user = store.authorized(p);
			if (user == null)
				return Store.fail("请先登录");
			return Store.ok(Store.map("list", store.findAll("cars", "userId", user.get("userId"))));
		});
		// VIP users, the highest VIP type first.
		server.on("getAristocrats", (p, store) -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> user : store.users)
				if (((Number) user.getOrDefault("vipType", 0)).intValue() > 0)
					list.add(AccountActions.publicUser(store, user));
			list.sort((a, b) -> ((Number) b.get("vipType")).intValue() - ((Number) a.get("vipType")).intValue());
			return Store.ok(Store.map("list", list));
		});
	}
}
