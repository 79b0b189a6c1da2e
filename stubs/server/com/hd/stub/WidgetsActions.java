/*
 * Stand-in backend (not the real server): the widgets screens' actions: the live room (enter,
 * messages since a point, chat, gifts, following its anchor) and the mall's product purchase.
 */
package com.hd.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class WidgetsActions {

	static void register(MockServer server) {
		// A room of the rooms table, an anchor's (its userId). A guest watches without a message.
		server.on("enterRoom", (params, store) -> {
			Map<String, Object> anchor = anchor(store, params.get("roomId"));
			if (anchor == null)
				return Store.fail("房间不存在");
			long last = lastId(store);
			MainActions.watchedRoom(store, params.get("userId"), params.get("roomId"));
			Map<String, Object> user = store.authorized(params);
			if (user != null)
				addMessage(store, params.get("roomId"), 2, user, null, "enter",
						Store.map("badge", "", "effectId", 0, "effectName", ""));
			List<Map<String, Object>> seats = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> seat : store.findAll("seats", "roomId", params.get("roomId")))
				seats.add(Store.map("id", seat.get("id"), "count", seat.get("count"), "price", seat.get("price")));
			Map<String, Object> room = Store.map("id", num(params.get("roomId")),
					"title", anchor.get("nickname"), "seats", seats, "imageUrl", anchor.get("avatarUrl"),
					"shareUrl", store.baseUrl + "share/room/" + params.get("roomId"),
					"streamUrl", store.fileUrl("live" + params.get("roomId") + ".mp4"),
					"anchor", Store.map("id", anchor.get("userId"), "anchorLevel", anchor.get("level"),
							"nickname", anchor.get("nickname")));
			return Store.ok(Store.map("room", room, "last", last));
		});
		server.on("getRoomMessages", (params, store) -> {
			long since = num(params.get("since"));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : store.findAll("roomMessages", "roomId", params.get("roomId")))
				if (num(m.get("id")) > since)
					list.add(m);
			return Store.ok(list);
		});
		// mode 0 to all, 1 addressed to toUserId, 2 private to toUserId
		server.on("sendChat", (params, store) -> {
			Map<String, Object> user = store.authorized(params);
			if (user == null)
				return Store.fail("请先登录");
			String content = params.get("content");
			if (content == null || content.trim().isEmpty())
				return Store.fail("内容不能为空");
			Map<String, Object> m = addMessage(store, params.get("roomId"), 1, user,
					store.userById(params.get("toUserId")), "chat",
					Store.map("mode", num(params.get("mode")), "content", content));
			return Store.ok(Store.map("id", m.get("id")));
		});
		// The gift goes to the anchor; its price times count is taken from the sender's coins.
		server.on("sendGift", (params, store) -> {
			Map<String, Object> user = store.authorized(params);
			if (user == null)
				return Store.fail("请先登录");
			Map<String, Object> gift = store.find("gifts", "id", params.get("giftId"));
			Map<String, Object> anchor = anchor(store, params.get("roomId"));
			if (gift == null || anchor == null)
				return Store.fail("礼物不存在");
			long count = Math.max(1, num(params.get("count")));
			if (!pay(user, num(gift.get("price")) * count))
				return Store.fail("余额不足");
			// the owner's rank (loadRankList) sums these
			store.table("awards").add(Store.map("roomId", num(params.get("roomId")), "userId", user.get("userId"),
					"amount", num(gift.get("price")) * count));
			addMessage(store, params.get("roomId"), 4, user, anchor, "event",
					Store.map("action", "SendGift", "giftId", gift.get("id"), "giftCount", count,
							"giftName", gift.get("name")));
			return Store.ok(Store.map("totalCoins", user.get("totalCoins")));
		});
		// The player bar's favourite: the user follows the room's anchor (once).
		server.on("followAnchor", (params, store) -> {
			Map<String, Object> user = store.authorized(params);
			Map<String, Object> anchor = anchor(store, params.get("roomId"));
			if (user == null)
				return Store.fail("请先登录");
			if (anchor == null)
				return Store.fail("房间不存在");
			for (Map<String, Object> f : store.findAll("follows", "userId", user.get("userId")))
				if (String.valueOf(f.get("targetId")).equals(String.valueOf(anchor.get("userId"))))
					return Store.fail("已关注");
			store.table("follows").add(Store.map("userId", user.get("userId"), "targetId", anchor.get("userId")));
			return Store.ok(Store.map("targetId", anchor.get("userId")));
		});
		// The balance comes back as usercoins + userdian; all coins are usercoins here.
		server.on("buyProduct", (params, store) -> {
			Map<String, Object> user = store.authorized(params);
			if (user == null)
				return Store.fail("请先登录");
			Map<String, Object> product = store.find("products", "id", params.get("productId"));
			if (product == null)
				return Store.fail("商品不存在");
			if (!pay(user, num(product.get("price"))))
				return Store.fail("余额不足");
			return Store.ok(Store.map("usercoins", user.get("totalCoins"), "userdian", 0));
		});
	}

	/** The anchor of a room, or null. */
	static Map<String, Object> anchor(Store store, String roomId) {
		Map<String, Object> room = store.find("rooms", "id", roomId);
		return room == null ? null : store.userById(room.get("userId"));
	}

	static long num(Object value) {
		try {
			return value == null ? 0 : (long) Double.parseDouble(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Lowers the user's coins by cost, if they have that many. */
	static boolean pay(Map<String, Object> user, long cost) {
		long coins = num(user.get("totalCoins"));
		if (coins < cost)
			return false;
		user.put("totalCoins", coins - cost);
		return true;
	}

	static long lastId(Store store) {
		return store.nextId("roomMessages", "id") - 1;
	}

	/** A message as ChatMessage reads it, numbered after every message before it. */
	static Map<String, Object> addMessage(Store store, String roomId, int type, Map<String, Object> from,
			Map<String, Object> to, String part, Map<String, Object> body) {
		Map<String, Object> m = Store.map("id", store.nextId("roomMessages", "id"), "roomId", num(roomId),
				"type", type, "fromUser", person(from), part, body);
		if (to != null)
			m.put("toUser", person(to));
		store.table("roomMessages").add(m);
		return m;
	}

	static Map<String, Object> person(Map<String, Object> user) {
		return Store.map("userId", user.get("userId"), "nickname", user.get("nickname"), "level", user.get("level"),
				"rank", user.get("rank"));
	}
}
