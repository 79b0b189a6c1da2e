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
			List<Map<String, Object>> rows = store.findAll("comments", "targetId", p.get("targetId"));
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
					ViewsActions.num(p.get("targetId")), "userId", user.get("userId"), "userName", user.get("nickname"),
					"toUserId", parent == null ? 0 : parent.get("userId"), "toUserName", parent == null ? ""
							: parent.get("userName"), "content", content, "time", System.currentTimeMillis());
			store.table("comments").add(comment);
			for (String table : new String[] { "albums", "trends", "songs" }) {
				Map<String, Object> target = store.find(table, "id", p.get("targetId"));
				if (target != null)
					target.put("commentCount", ViewsActions.num(target.get("commentCount")) + 1);
			}
			return Store.ok(comment);
		});
		server.on("getHistory", (p, store) -> Store.ok(Store.map("items",
				ViewsActions.newestFirst(store.findAll("history", "userId", p.get("userId"))))));
		server.on("getHotActivities", (p, store) -> Store.ok(Store.map("activityList", store.table("activities"))));
		// a user id keeps the account query; other keywords search the users' nicknames and the videos' titles
		MockServer.Action userQuery = server.actions.get("query");
		server.on("query", (p, store) -> {
			String keyword = p.getOrDefault("keyword", "").trim();
			if (store.userById(keyword) != null)
				return userQuery.handle(p, store);
			List<Map<String, Object>> items = MainActions.users(store, keyword, false);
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

	/** A page of rows by "page" (from 1) and "pageSize". */
	static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, String> p) {
		return Store.page(rows, (int) ViewsActions.num(p.get("page")), (int) ViewsActions.num(p.get("pageSize")), 1);
	}
}
