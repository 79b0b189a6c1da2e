/*
 * Stand-in backend (not the real server): the account screens' actions. Users are records keyed
 * by UserInfo's field names, with "password" kept beside them (never sent back); the log-in name
 * is "userName". Follows are {userId, targetId}; sign-ins {userId, year, month, day}; feedback
 * {userId, content}; web pay orders {ordercode, money, uid, action, status}, which stay "unpaid"
 * unless a test sets them paid.
 */
package com.hd.stub;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class AccountActions {

	static void register(MockServer server) {
		server.on("register", (p, store) -> {
			String name = p.get("username");
			if (name == null || name.isEmpty() || p.get("password") == null || p.get("password").isEmpty())
				return Store.fail("用户名和密码不能为空");
			if (store.find("users", "userName", name) != null)
				return Store.fail("用户名已存在");
			Map<String, Object> user = Store.map("userId", store.nextId("users", "userId"), "userName", name,
					"password", p.get("password"), "nickname", name, "token", newToken(), "gender", 0, "level", 1);
			store.users.add(user);
			return Store.ok(session(store, user));
		});
		server.on("login", (p, store) -> {
			Map<String, Object> user = store.find("users", "userName", p.get("username"));
			if (user == null || !String.valueOf(user.get("password")).equals(p.get("password")))
				return Store.fail("用户名或密码错误");
			if (user.get("token") == null)
				user.put("token", newToken());
			return Store.ok(session(store, user));
		});
		server.on("logout", (p, store) -> {
			Map<String, Object> user = store.authorized(p);
			if (user != null)
				user.remove("token");
			// The app keeps the reply as its "random user": a guest.
			return Store.ok(Store.map("userId", 0, "nickname", "游客"));
		});
		server.on("getUserInfo", (p, store) -> {
			Map<String, Object> user = store.userById(p.get("userId"));
			return user == null ? Store.fail("用户不存在") : Store.ok(publicUser(store, user));
		});
		server.on("updateNickname", (p, store) -> {
			Map<String, Object> user = store.authorized(p);
			if (user == null)
				return Store.fail("请先登录");
			user.put("nickname", p.get("nickname"));
			return Store.ok(publicUser(store, user));
		});
		server.on("updateSex", (p, store) -> {
			Map<String, Object> user = store.authorized(p);
			if (user == null)
				return Store.fail("请先登录");
			int sex = Integer.parseInt(p.get("sex"));
			if (sex != 1 && sex != 2)
				return Store.fail("性别错误");
			user.put("gender", sex);
			return Store.ok(Store.map("sex", sex, "gender", sex));
		});
		server.on("uploadAvatar", (p, store) -> {
			Map<String, Object> user = store.authorized(p);
			if (user == null)
				return Store.fail("请先登录");
			String name = "avatar" + user.get("userId") + "-" + store.files.size() + ".png";
			store.files.put(name, Base64.getMimeDecoder().decode(p.get("avatar")));
			user.put("avatarUrl", store.fileUrl(name));
			return Store.ok(Store.map("avatar", user.get("avatarUrl"), "avatarUrl", user.get("avatarUrl")));
		});
		server.on("modifyPassword", (p, store) -> {
			Map<String, Object> user = store.authorized(p);
			if (user == null)
				return Store.fail("请先登录");
			if (!String.valueOf(user.get("password")).equals(p.get("oldPassword")))
				return Store.fail("原密码错误");
			user.put("password", p.get("newPassword"));
			return Store.ok(Store.map());
		});
		server.on("sendFeedback", (p, store) -> {
			if (store.userById(p.get("userId")) == null)
				return Store.fail("请先登录");
			store.table("feedback").add(Store.map("userId", p.get("userId"), "content", p.get("content")));
			return Store.ok(Store.map());
		});
		server.on("checkUpdate", (p, store) -> {
			List<Map<String, Object>> versions = store.table("versions");
			Map<String, Object> latest = versions.isEmpty()
					? Store.map("versionCode", 1, "description", "当前为最新版本")
					: new LinkedHashMap<String, Object>(versions.get(versions.size() - 1));
			if (latest.get("downloadUrl") == null)
				latest.put("downloadUrl", store.fileUrl("update.apk"));
			return Store.ok(latest);
		});
		server.on("getFans", (p, store) -> Store.ok(related(store, "targetId", p.get("userId"), "userId")));
		server.on("getFollows", (p, store) -> Store.ok(related(store, "userId", p.get("userId"), "targetId")));
		server.on("getSignInInfo", (p, store) -> {
			Map<String, Object> user = store.authorized(p);
			if (user == null)
				return Store.fail("请先登录");
			int year = Integer.parseInt(p.get("year")), month = Integer.parseInt(p.get("month"));
			int lastYear = month == 1 ? year - 1 : year, last = month == 1 ? 12 : month - 1;
			return Store.ok(Store.map("currentMonth", signIns(store, user, year, month), "lastMonth",
					signIns(store, user, lastYear, last)));
		});
		server.on("signIn", (p, store) -> {
			Map<String, Object> user = store.authorized(p);
			if (user == null)
				return Store.fail("请先登录");
			Calendar day = Calendar.getInstance();
			if (signed(store, user, day))
				return Store.fail("今天已经签到过了");
			store.table("signins").add(Store.map("userId", user.get("userId"), "year", day.get(Calendar.YEAR),
					"month", day.get(Calendar.MONTH) + 1, "day", day.get(Calendar.DAY_OF_MONTH)));
			// The rewards go by the days signed this month (the reward dialog says "本月累计签到7天").
			int days = signIns(store, user, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1).size();
			Map<String, Object> data = Store.map("days", days);
			if (days == 7)
				data.put("signin_daynum7", "7");
			if (days == 15)
				data.put("signin_daynum15", "15");
			if (days == day.getActualMaximum(Calendar.DAY_OF_MONTH))
				data.put("signin_daynumall", "" + days);
			return Store.ok(data);
		});
		for (String action : new String[] { "PayPhoneWeb", "PayPhoneWebYee", "PayPhoneWebYeeCard" })
			server.on(action, (p, store) -> {
				Map<String, Object> order = store.find("payOrders", "ordercode", p.get("ordercode"));
				if (order == null) {
					order = Store.map("ordercode", p.get("ordercode"), "money", p.get("money"), "uid", p.get("uid"),
							"action", action, "status", "unpaid");
					store.table("payOrders").add(order);
				}
				return "<html><head><title>pay</title></head><body><p>order " + order.get("ordercode") + ": "
						+ order.get("status") + "</p></body></html>";
			});
	}

	static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** The logged-in user's own record, with the token. */
	static Map<String, Object> session(Store store, Map<String, Object> user) {
		Map<String, Object> copy = publicUser(store, user);
		copy.put("token", user.get("token"));
		return copy;
	}

	/** A user as sent to the app: no password or token, fan and follow counts from the follows table. */
	static Map<String, Object> publicUser(Store store, Map<String, Object> user) {
		Map<String, Object> copy = new LinkedHashMap<String, Object>(user);
		copy.remove("password");
		copy.remove("token");
		copy.put("fansCount", store.findAll("follows", "targetId", user.get("userId")).size());
		copy.put("followCount", store.findAll("follows", "userId", user.get("userId")).size());
		return copy;
	}

	/** The users at the other end of the follows whose key holds userId. */
	static List<Map<String, Object>> related(Store store, String key, Object userId, String otherKey) {
		List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> follow : store.findAll("follows", key, userId)) {
			Map<String, Object> user = store.userById(follow.get(otherKey));
			if (user != null)
				users.add(publicUser(store, user));
		}
		return users;
	}

	static List<Map<String, Object>> signIns(Store store, Map<String, Object> user, int year, int month) {
		List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : store.findAll("signins", "userId", user.get("userId")))
			if (String.valueOf(year).equals(String.valueOf(row.get("year")))
					&& String.valueOf(month).equals(String.valueOf(row.get("month"))))
				days.add(Store.map("day", row.get("day"), "status", 2));
		return days;
	}

	static boolean signed(Store store, Map<String, Object> user, Calendar day) {
		for (Map<String, Object> row : signIns(store, user, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1))
			if (String.valueOf(day.get(Calendar.DAY_OF_MONTH)).equals(String.valueOf(row.get("day"))))
				return true;
		return false;
	}
}
