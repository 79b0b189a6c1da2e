/*
 * Stand-in backend (not the real server): the views screens' actions (profile tabs, rank pages,
 * the song screen's comments and awards, keyword and category lists, seats and VIP orders).
 */
package com.hd.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ViewsActions {

	/** VIP prices per month count, as the VIP page shows them: type 1 and type 2. */
	static final Map<String, Long> VIP_PRICES = new LinkedHashMap<String, Long>();
	static {
		long[] type1 = { 150000, 405000, 720000, 1260000 };
		long[] type2 = { 500000, 1350000, 2400000, 4200000 };
		int[] months = { 1, 3, 6, 12 };
		for (int i = 0; i < months.length; i++) {
			VIP_PRICES.put("1/" + months[i], type1[i]);
			VIP_PRICES.put("2/" + months[i], type2[i]);
		}
	}

	static void register(MockServer server) {
		// a user's trends as album items (that also read as trends), newest first; page counted from 0
		server.on("loadTrends", (params, store) -> {
			List<Map<String, Object>> rows = newestFirst(store.findAll("trends", "userId", params.get("userId")));
			List<Object> items = new ArrayList<Object>();
			for (Map<String, Object> trend : page(rows, params)) {
				Map<String, Object> item = new LinkedHashMap<String, Object>(trend);
				item.putAll(albumItem(trend));
				items.add(item);
			}
			return Store.ok(Store.map("items", items));
		});
		server.on("loadSongs", (params, store) -> Store.ok(Store.map("items",
				page(store.findAll("songs", "userId", params.get("userId")), params))));
		server.on("deleteSongs", (params, store) -> delete(store, "songs", params));
		server.on("getPhotos", (params, store) -> Store.ok(Store.map("albums",
				page(newestFirst(store.findAll("albums", "userId", params.get("userId"))), params))));
		server.on("deletePhotos", (params, store) -> delete(store, "albums", params));
		server.on("sendComment", (params, store) -> {
			Map<String, Object> user = store.authorized(params);
			String content = params.get("content");
			if (user == null)
				return Store.fail("请先登录");
			if (content == null || content.trim().isEmpty())
				return Store.fail("评论内容不能为空");
			Map<String, Object> comment = Store.map("commentId", store.nextId("comments", "commentId"), "targetId",
					num(params.get("targetId")), "type", params.get("type"), "userId", user.get("userId"), "userName",
					user.get("nickname"), "toUserId", 0, "toUserName", "", "content", content, "time",
					System.currentTimeMillis());
			ContentActions.add(store, comment);
			Map<String, Object> reply = Store.ok(comment);
			reply.put("message", "评论成功");
			return reply;
		});
		// the givers of a room's awards, largest total first
		server.on("loadAwards", (params, store) -> {
			Map<Object, Long> totals = totals(store.findAll("awards", "roomId", params.get("roomId")));
			List<Object> items = new ArrayList<Object>();
			for (Map.Entry<Object, Long> e : totals.entrySet()) {
				Map<String, Object> user = store.userById(e.getKey());
				items.add(Store.map("userId", e.getKey(), "nickname", user == null ? "" : user.get("nickname"),
						"avatarUrl", user == null ? "" : user.get("avatarUrl"), "amount", e.getValue()));
			}
			return Store.ok(Store.map("items", items));
		});
		// the users who gave most to a room owner
		server.on("loadRankList", (params, store) -> Store.ok(Store.map("items",
				givers(store, params.get("userId")))));
		server.on("getWealthRank", (params, store) -> {
			int count = (int) num(params.get("count"));
			return Store.ok(Store.map("dayRank", wealth(store, "day", count), "weekRank", wealth(store, "week", count),
					"monthRank", wealth(store, "month", count), "totalRank", wealth(store, "coinValue", count)));
		});
		// category 1 the user's fans, 2 whom the user follows, 3 the user's givers (the fans rank's tabs 粉丝榜,
		// 关注榜, 礼物榜); 4 every user by their fans (its 排名, the rating page's 人气榜), 5 every giver by the gifts
		// given in all rooms (the rating page's 礼物榜)
		server.on("getFollowRank", (params, store) -> {
			String userId = params.get("userId");
			List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
			String category = params.get("category");
			if ("1".equals(category) || "2".equals(category)) {
				boolean fans = "1".equals(category);
				for (Map<String, Object> f : store.findAll("follows", fans ? "targetId" : "userId", userId)) {
					Map<String, Object> user = store.userById(f.get(fans ? "userId" : "targetId"));
					if (user != null)
						users.add(user);
				}
				users.sort(byValue("expValue"));
			} else if ("4".equals(category)) {
				for (Map<String, Object> user : store.users) {
					Map<String, Object> ranked = new LinkedHashMap<String, Object>(user);
					ranked.put("value", store.findAll("follows", "targetId", user.get("userId")).size());
					users.add(ranked);
				}
				users.sort(byValue("value"));
			} else if ("5".equals(category)) {
				users = giversOf(store, store.table("awards"));
			} else {
				users = givers(store, userId);
			}
			return Store.ok(Store.map("followRank", publicUsers(users)));
		});
		server.on("getCategoryItems", (params, store) -> Store.ok(Store.map("items", slice(
				store.findAll("videos", "categoryId", params.get("categoryId")), params.get("start"), params.get("count")))));
		server.on("getAnchors", (params, store) -> Store.ok(Store.map("items", slice(
				MainActions.users(store, params.get("keyword"), true), params.get("start"), params.get("count")))));
		// a keyword list page, with the keyword's wall cards
		server.on("loadList", (params, store) -> {
			List<Map<String, Object>> rows = matching(store, params.get("keyword"));
			List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : rows)
				if (Boolean.TRUE.equals(row.get("card")))
					cards.add(row);
			return Store.ok(Store.map("items", page(rows, params), "result", Store.map("cards", cards)));
		});
		server.on("buySeats", (params, store) -> {
			Map<String, Object> user = store.userByToken(params.get("authkey"));
			if (user == null || !String.valueOf(user.get("userId")).equals(params.get("uid")))
				return Store.fail("请先登录");
			Map<String, Object> seat = store.find("seats", "id", params.get("seatid"));
			if (seat == null || !String.valueOf(seat.get("roomId")).equals(params.get("rid")))
				return Store.fail("没有这个座位");
			long count = num(params.get("count"));
			if (count <= num(seat.get("count")))
				return Store.fail("座位数必须多于现有的");
			String error = spend(user, num(seat.get("price")) * count);
			if (error != null)
				return Store.fail(error);
			seat.put("count", count);
			seat.put("userId", user.get("userId"));
			return Store.ok(Store.map("usercoins", user.get("totalCoins"), "count", count));
		});
		server.on("orderVip", (params, store) -> {
			Map<String, Object> user = store.authorized(params);
			if (user == null)
				return Store.fail("请先登录");
			Long price = VIP_PRICES.get(params.get("type") + "/" + params.get("months"));
			if (price == null)
				return Store.fail("没有这个套餐");
			String error = spend(user, price);
			if (error != null)
				return Store.fail(error);
			user.put("vipType", num(params.get("type")));
			return Store.ok(Store.map("usercoins", user.get("totalCoins"), "userdian", 0));
		});
	}

	/** Lowers the user's coins by price, or says why not. */
	static String spend(Map<String, Object> user, long price) {
		long coins = num(user.get("totalCoins"));
		if (coins < price)
			return "微币不足";
		user.put("totalCoins", coins - price);
		return null;
	}

	/** Removes the user's own rows whose ids are in the csv "ids". */
	static Map<String, Object> delete(Store store, String table, Map<String, String> params) {
		Map<String, Object> user = store.authorized(params);
		if (user == null)
			return Store.fail("请先登录");
		List<String> ids = Arrays.asList(String.valueOf(params.get("ids")).split(","));
		store.table(table).removeIf(row -> ids.contains(String.valueOf(row.get("id")))
				&& String.valueOf(row.get("userId")).equals(String.valueOf(user.get("userId"))));
		return Store.ok(Store.map());
	}

	/** A trend as an album item: AlbumInfo's keys. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> albumItem(Map<String, Object> trend) {
		Object image = trend.get("image") instanceof Map ? ((Map<String, Object>) trend.get("image")).get("url")
				: trend.get("imageUrl");
		return Store.map("id", trend.get("id"), "title", trend.get("title") != null ? trend.get("title")
				: trend.get("content"), "imageUrl", image, "commentCount", trend.get("commentCount") == null ? 0
				: trend.get("commentCount"), "openType", trend.get("openType") == null ? 0 : trend.get("openType"));
	}

	/** Award totals per giver, largest first. */
	static Map<Object, Long> totals(List<Map<String, Object>> awards) {
		Map<Object, Long> totals = new LinkedHashMap<Object, Long>();
		for (Map<String, Object> a : awards)
			totals.merge(a.get("userId"), num(a.get("amount")), Long::sum);
		Map<Object, Long> sorted = new LinkedHashMap<Object, Long>();
		totals.entrySet().stream().sorted((x, y) -> Long.compare(y.getValue(), x.getValue()))
				.forEach(e -> sorted.put(e.getKey(), e.getValue()));
		return sorted;
	}

	/** The users who gave awards in the rooms of the owner, largest total first. */
	static List<Map<String, Object>> givers(Store store, Object ownerId) {
		List<Map<String, Object>> awards = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> room : store.findAll("rooms", "userId", ownerId))
			awards.addAll(store.findAll("awards", "roomId", room.get("id")));
		return giversOf(store, awards);
	}

	/** The users who gave these awards, largest total first. */
	static List<Map<String, Object>> giversOf(Store store, List<Map<String, Object>> awards) {
		List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
		for (Object userId : totals(awards).keySet())
			if (store.userById(userId) != null)
				users.add(store.userById(userId));
		return publicUsers(users);
	}

	/** Users sorted by a value: a "ranks" period (day, week, month) or a user field. */
	static List<Map<String, Object>> wealth(Store store, String key, int count) {
		List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> user : store.users) {
			Map<String, Object> ranked = new LinkedHashMap<String, Object>(user);
			Map<String, Object> rank = store.find("ranks", "userId", user.get("userId"));
			if (!key.equals("coinValue"))
				ranked.put(key, rank == null ? 0 : rank.get(key));
			users.add(ranked);
		}
		users.sort(byValue(key));
		return publicUsers(users.subList(0, Math.min(Math.max(count, 0), users.size())));
	}

	static Comparator<Map<String, Object>> byValue(String key) {
		return (x, y) -> Long.compare(num(y.get(key)), num(x.get(key)));
	}

	/** User records without their log-in secrets. */
	static List<Map<String, Object>> publicUsers(List<Map<String, Object>> users) {
		List<Map<String, Object>> shown = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> user : users) {
			Map<String, Object> copy = new LinkedHashMap<String, Object>(user);
			copy.remove("password");
			copy.remove("token");
			shown.add(copy);
		}
		return shown;
	}

	/** Videos whose keyword is the keyword or whose title holds it. */
	static List<Map<String, Object>> matching(Store store, String keyword) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : store.table("videos"))
			if (keyword == null || keyword.isEmpty() || keyword.equals(row.get("keyword"))
					|| String.valueOf(row.get("title")).contains(keyword))
				rows.add(row);
		return rows;
	}

	static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
		rows.sort((x, y) -> Long.compare(num(y.get("id")), num(x.get("id"))));
		return rows;
	}

	/** A page of rows by "page" (from 0) and "pageSize". */
	static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, String> params) {
		return Store.page(rows, (int) num(params.get("page")), (int) num(params.get("pageSize")), 0);
	}

	/** count rows from offset start. */
	static List<Map<String, Object>> slice(List<Map<String, Object>> rows, String start, String count) {
		int from = (int) Math.min(Math.max(num(start), 0), rows.size());
		return new ArrayList<Map<String, Object>>(rows.subList(from, (int) Math.min(from + Math.max(num(count), 0), rows.size())));
	}

	static long num(Object value) {
		try {
			return value == null ? 0 : (long) Double.parseDouble(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
