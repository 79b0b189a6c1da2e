/*
 * Stand-in backend (not the real server): the media screens' actions (video detail and likes,
 * anchor columns). Video comments use the content actions getComments/postComment, of type "video".
 */
package com.hd.stub;

import java.util.Map;

class MediaActions {

	static void register(MockServer server) {
		// a video with the asking user's like, the like and comment counts; duration in seconds
		server.on("getVideoDetail", (p, store) -> {
			Map<String, Object> video = store.find("videos", "videoId", p.get("videoId"));
			if (video == null)
				return Store.fail("视频不存在");
			MainActions.watched(store, p.get("userId"), video);
			boolean liked = false;
			for (Map<String, Object> like : store.findAll("likes", "videoId", p.get("videoId")))
				liked |= String.valueOf(like.get("userId")).equals(p.get("userId"));
			Object summary = video.get("summary");
			return Store.ok(Store.map("videoId", video.get("videoId"), "videoUrl", video.get("url"), "liked",
					liked ? 1 : 0, "likeCount", store.findAll("likes", "videoId", p.get("videoId")).size(),
					"commentCount", ContentActions.comments(store, "video", p.get("videoId")).size(), "title",
					video.get("title"), "summary", summary == null ? video.get("title") : summary, "shareUrl",
					store.baseUrl + "share/video/" + video.get("videoId"), "duration",
					ViewsActions.num(video.get("duration"))));
		});
		// likes the video, or takes the like back; nums is the new like count
		server.on("likeVideo", (p, store) -> {
			Map<String, Object> user = store.authorized(p);
			if (user == null)
				return Store.fail("请先登录");
			if (store.find("videos", "videoId", p.get("videoId")) == null)
				return Store.fail("视频不存在");
			Map<String, Object> own = null;
			for (Map<String, Object> like : store.findAll("likes", "videoId", p.get("videoId")))
				if (String.valueOf(like.get("userId")).equals(String.valueOf(user.get("userId"))))
					own = like;
			if (own != null)
				store.table("likes").remove(own);
			else
				store.table("likes").add(Store.map("videoId", ViewsActions.num(p.get("videoId")), "userId",
						user.get("userId")));
			return Store.ok(Store.map("nums", store.findAll("likes", "videoId", p.get("videoId")).size()));
		});
		// the videos of a column type, count rows from offset start
		server.on("getAnchorColumn", (p, store) -> Store.ok(Store.map("items", ViewsActions.slice(
				store.findAll("videos", "type", p.get("type")), p.get("start"), p.get("count")))));
	}
}
