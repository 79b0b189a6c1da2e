/*
 * Stand-in backend (not the real server): the content screens' actions (trends, album photos,
 * comments, watch history, hot activities, search, cars in use).
 */
package com.hd.stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

class ContentActions {

	static void register(MockServer server) {
		// the app URL-encodes the text itself; photoUrl is an upload's auth code (its file name)
		server.on("addTrend", (p, store) -> {
			Map<String, Object> user = store.authorized(p);
			String content = URLDecoder.decode(p.getOrDefault("content", ""), StandardCharsets.UTF_8).trim();
			if (user == null)
				return Store.fail("请先登录");
			if (content.isEmpty())
				return Store.fail("内容不能为空");
			String photo = p.getOrDefault("photoUrl", "");
			Map<String, Object> trend = Store.map("id", store.nextId("trends", "id"), "userId", user.get("userId"),
					"time", System.currentTimeMillis(), "type", photo.isEmpty() ? 1 : 4, "content", content,
					"commentCount", 0, "openType", 0);
			if (!photo.isEmpty()) {
				BufferedImage image = store.files.containsKey(photo)
						? ImageIO.read(new ByteArrayInputStream(store.files.get(photo))) : null;
				trend.put("image", Store.map("width", image == null ? 300 : image.getWidth(), "height",
						image == null ? 300 : image.getHeight(), "url", store.fileUrl(photo)));
			}
			store.table("trends").add(trend);
			return Store.ok(trend);
		});
		// a user's trends, newest first, as Trend records that also read as album items; page from 1
		server.on("getTrends", (p, store) -> {
			List<Object> items = new ArrayList<Object>();
			for (Map<String, Object> trend : page(ViewsActions.newestFirst(store.findAll("trends", "userId", p.get("userId"))), p)) {
				Map<String, Object> item = Store.map();
				item.putAll(trend);
				item.putAll(ViewsActions.albumItem(trend));
				items.add(item);
			}
			return Store.ok(Store.map("items", items));
		});
		server.on("getAlbumList", (p, store) -> Store.ok(Store.map("albums",
				page(ViewsActions.newestFirst(store.findAll("albums", "userId", p.get("userId"))), p))));
		server.on("addPhoto", (p, store) -> {
			Map<String, Object> user = store.authorized(p);
			String name = p.getOrDefault("authcode", "");
			if (user == null)
				return Store.fail("请先登录");
			if (!store.files.containsKey(name))
				return Store.fail("图片不存在");
			Map<String, Object> album = Store.map("id", store.nextId("albums", "id"), "userId", user.get("userId"),
					"title", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "imageUrl", store.fileUrl(name),
					"thumbUrl", store.fileUrl(name), "commentCount", 0);
			store.table("albums").add(album);
			return Store.ok(album);
		});
		// newest first; without page/pageSize all of them
		server.on("getComments", (p, store) -> {
			List<Map<String, Object>> rows = comments(store, p.get("type"), p.get("targetId"));
			rows.sort((x, y) -> Long.compare(ViewsActions.num(y.get("commentId")), ViewsActions.num(x.get("commentId"))));
			List<Map<String, Object>> shown = p.containsKey("pageSize") ? page(rows, p) : rows;
			// the video screen reads the same rows as "list" (a data array)
			return Store.ok(Store.map("comments", shown, "list", shown));
		});
		// replyId 0 comments on the target, else replies to that comment's author
		server.on("postComment", (p, store) -> {
			Map<String, Object> user = store.authorized(p);
			String content = p.getOrDefault("content", "").trim();
			if (user == null)
				return Store.fail("请先登录");
			if (content.isEmpty())
				return Store.fail("评论内容不能为空");
			Map<String, Object> parent = store.find("comments", "commentId", p.getOrDefault("replyId", "0"));
			Map<String, Object> comment = Store.map("commentId", store.nextId("comments", "commentId"), "targetId",
					ViewsActions.num(p.get("targetId")), "type", p.get("type"), "userId", user.get("userId"), "userName",
					user.get("nickname"), "toUserId", parent == null ? 0 : parent.get("userId"), "toUserName",
					parent == null ? "" : parent.get("userName"), "content", content, "time", System.currentTimeMillis());
			add(store, comment);
			return Store.ok(comment);
		});
		server.on("getHistory", (p, store) -> Store.ok(Store.map("items",
				ViewsActions.newestFirst(store.findAll("history", "userId", p.get("userId"))))));
		server.on("getHotActivities", (p, store) -> Store.ok(Store.map("activityList", store.table("activities"))));
		// the user whose id is the keyword first, then the users whose nicknames and the videos whose titles hold it
		server.on("query", (p, store) -> {
			String keyword = p.getOrDefault("keyword", "").trim();
			List<Map<String, Object>> items = MainActions.users(store, keyword, false);
			Map<String, Object> user = store.userById(keyword);
			if (user != null) {
				Map<String, Object> row = MainActions.userRow(store, user);
				items.remove(row);
				items.add(0, row);
			}
			for (Map<String, Object> video : store.table("videos"))
				if (String.valueOf(video.get("title")).toLowerCase().contains(keyword.toLowerCase()))
					items.add(video);
			return Store.ok(Store.map("items", items));
		});
		server.on("useCar", (p, store) -> {
			Map<String, Object> user = store.authorized(p);
			if (user == null)
				return Store.fail("请先登录");
			Map<String, Object> chosen = null;
			for (Map<String, Object> car : store.findAll("cars", "userId", user.get("userId")))
				if (String.valueOf(car.get("carId")).equals(p.get("carId")))
					chosen = car;
			if (chosen == null)
				return Store.fail("没有这个座驾");
			if (ViewsActions.num(chosen.get("remaining")) <= 0)
				return Store.fail("座驾已过期");
			for (Map<String, Object> car : store.findAll("cars", "userId", user.get("userId")))
				car.put("status", car == chosen ? 1 : 0);
			return Store.ok(chosen);
		});
	}

	/** The tables whose items count their comments, by the type that the app sends with the item's id. */
	static final Map<String, String> COUNTED = Map.of("1001", "albums", "1002", "trends", "1003", "songs");

	/** The comments on the item of this type and id. */
	static List<Map<String, Object>> comments(Store store, Object type, Object targetId) {
		List<Map<String, Object>> rows = store.findAll("comments", "targetId", targetId);
		rows.removeIf(c -> !String.valueOf(c.get("type")).equals(String.valueOf(type)));
		return rows;
	}

	/** Stores a comment and raises the comment count of its item. */
	static void add(Store store, Map<String, Object> comment) {
		store.table("comments").add(comment);
		String table = COUNTED.get(String.valueOf(comment.get("type")));
		Map<String, Object> item = table == null ? null : store.find(table, "id", comment.get("targetId"));
		if (item != null)
			item.put("commentCount", ViewsActions.num(item.get("commentCount")) + 1);
	}

	/** A page of rows by "page" (from 1) and "pageSize". */
	static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, String> p) {
		return Store.page(rows, (int) ViewsActions.num(p.get("page")), (int) ViewsActions.num(p.get("pageSize")), 1);
	}
}
