/*
 * Stand-in backend (not the real server): the main screens' actions (daily sign-in prompt, the
 * mine tab's user info, the room resources that ChannelManager loads, mall products, cars and
 * aristocrats, the home lists' anchors, watch history, the float banner). Tables: gifts, rides,
 * faces, gifs, products, cars, floatBanners (seed-main.json).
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
		// the banner floating over the home screen: its image and the action id it opens
		server.on("getFloatBanner", (p, store) -> store.table("floatBanners").isEmpty() ? Store.fail("没有活动")
				: Store.ok(store.table("floatBanners").get(0)));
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

	/** A user as a list row (VideoEntry keys): the profile, and the room if the user has one. */
	static Map<String, Object> userRow(Store store, Map<String, Object> user) {
		Map<String, Object> room = store.find("rooms", "userId", user.get("userId"));
		return Store.map("userId", user.get("userId"), "roomId", room == null ? 0 : room.get("id"), "title",
				user.get("nickname"), "imageUrl", user.get("avatarUrl"));
	}

	/** The users whose nickname holds the keyword (all for an empty one); only anchors if onlyRooms. */
	static List<Map<String, Object>> users(Store store, String keyword, boolean onlyRooms) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> user : store.users) {
			Map<String, Object> row = userRow(store, user);
			if (String.valueOf(user.get("nickname")).contains(keyword == null ? "" : keyword)
					&& (!onlyRooms || ViewsActions.num(row.get("roomId")) > 0))
				rows.add(row);
		}
		return rows;
	}

	/** Records that the user watched a video or room (row in VideoEntry keys); again moves it up. */
	static void watched(Store store, Object userId, Map<String, Object> row) {
		if (store.userById(userId) == null)
			return;
		List<Map<String, Object>> history = store.table("history");
		for (Map<String, Object> old : store.findAll("history", "userId", userId))
			if (String.valueOf(old.get("videoId")).equals(String.valueOf(row.get("videoId")))
					&& String.valueOf(old.get("roomId")).equals(String.valueOf(row.get("roomId"))))
				history.remove(old);
		Map<String, Object> entry = Store.map("id", store.nextId("history", "id"), "userId", ViewsActions.num(userId));
		for (String key : new String[] { "videoId", "roomId", "url", "title", "imageUrl" })
			entry.put(key, row.getOrDefault(key, key.endsWith("Id") ? (Object) 0 : ""));
		history.add(entry);
	}

	static void watchedRoom(Store store, Object userId, String roomId) {
		Map<String, Object> room = store.find("rooms", "id", roomId);
		if (room != null)
			watched(store, userId, userRow(store, store.userById(room.get("userId"))));
	}
}
