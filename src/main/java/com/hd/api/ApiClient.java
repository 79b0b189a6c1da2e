/*
 * Builds every backend call from an action name plus alternating key-value arguments, runs the
 * HTTP exchange on a shared cached thread pool, and posts the outcome to the caller's ApiListener
 * through a main-looper Handler. request sends the pairs as a GET query string and post sends them
 * as a form body. Both go through send, which fixes the URL and hands off to deliver on a pool
 * thread. deliver calls exactly one listener method: onFailure for a non-200 status, onResult or
 * onBusinessResult for parsed JSON, onException for text that won't parse, and onNetworkFailure
 * for an I/O error.
 */
package com.hd.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import android.os.Handler;
import android.os.Looper;

import com.hd.model.ApiResponse;
import com.hd.model.RequestParams;
import com.hd.net.ApiListener;
import com.hd.wiwi.MvApplication;
import com.hd.wiwi.R;
import com.net.http.ApiResult;

/**
 * The backend calls. Each one requests {base}mapi.php?action=NAME with its parameters, where NAME
 * is the method's name and the keys are its parameter names, and reports to its listener on the
 * main thread.
 */
public class ApiClient {

	/**
	 * A cached pool starts a thread for each concurrent request and reuses idle ones, so calls
	 * never queue behind a slow one.
	 */
	static final ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread whatever thread called
	 * request.
	 */
	static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static String baseUrl() {
		// Looked up from the application's string resources on every call; send appends mapi.php
		// to it with no separator, so the resource carries any trailing slash itself.
		return MvApplication.getInstance().getString(R.string.api_base_url);
	}

	/** GET {base}mapi.php?action=...&key=value... */
	static void request(String action, ApiListener listener, Object... keyValues) {
		send(action, buildQuery(keyValues), null, listener);
	}

	/** POST with the parameters as a form body. */
	static void post(String action, ApiListener listener, Object... keyValues) {
		// The query starts with '&', which substring(1) drops for the body, and the URL gets no
		// extra parameters. Example: pairs "a", 1, "b", "x y" give the query "&a=1&b=x+y" and the
		// body "a=1&b=x+y".
		send(action, "", buildQuery(keyValues).substring(1), listener);
	}

	static String buildQuery(Object... keyValues) {
		StringBuilder query = new StringBuilder();
		// Walks the array two at a time, so a trailing key with no value is left out. Keys are
		// written as given; only the values are URL-encoded.
		for (int i = 0; i + 1 < keyValues.length; i += 2)
			query.append('&').append(keyValues[i]).append('=').append(encode(keyValues[i + 1]));
		return query.toString();
	}

	static String encode(Object value) {
		try {
			// String.valueOf turns null into the text null and numbers into their decimal form
			// before encoding; spaces become '+'.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// The platform always supports UTF-8, so this only wraps the checked exception.
			throw new IllegalStateException(e);
		}
	}

	static void send(final String action, final String query, final String body, final ApiListener listener) {
		// The URL, including the resource lookup in baseUrl, is built on the calling thread before
		// the work moves to the pool.
		final String url = baseUrl() + "mapi.php?action=" + action + query;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				deliver(url, body, listener);
			}
		});
	}

	static void deliver(String url, String body, final ApiListener listener) {
		// One result object is filled step by step and captured by whichever callback runs; each
		// call posts only one callback.
		final ApiResult result = new ApiResult();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read timeouts in milliseconds; a timeout surfaces as an IOException and
			// goes to onNetworkFailure.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// A null body means GET; post always passes a non-null body and so gets a form-encoded
			// POST.
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Blocks until the status line arrives; code holds the HTTP status until it is
			// replaced below.
			result.code = conn.getResponseCode();
			// Any status other than 200, other 2xx codes included, goes to onFailure with code
			// holding that status and no data set.
			if (result.code != 200) {
				conn.disconnect();
				runOnMain(new Runnable() {
					public void run() {
						listener.onFailure(result);
					}
				});
				return;
			}
			String text = readAll(conn.getInputStream());
			conn.disconnect();
			try {
				// Parsed on the pool thread, so the main thread only receives the finished
				// ApiResponse.
				ApiResponse response = new ApiResponse(new JSONObject(text));
				// Once the text parses, code becomes ApiResult.OK whatever the backend's confirm
				// value says; the split is made by which listener method is called.
				result.code = ApiResult.OK;
				result.data = response;
				// Only a confirm of exactly 100 reaches onResult; every other value goes to
				// onBusinessResult with the same parsed data.
				final boolean ok = response.confirm == 100;
				runOnMain(new Runnable() {
					public void run() {
						if (ok)
							listener.onResult(result);
						else
							listener.onBusinessResult(result);
					}
				});
			} catch (JSONException e) {
				// Text that is not a JSON object is passed raw to onException, with code still
				// holding the HTTP status 200.
				result.data = text;
				runOnMain(new Runnable() {
					public void run() {
						listener.onException(result);
					}
				});
			}
		} catch (final IOException e) {
			// Covers a malformed URL, connection and timeout errors, and read failures; the
			// listener gets the exception itself, not the result.
			runOnMain(new Runnable() {
				public void run() {
					listener.onNetworkFailure(e);
				}
			});
		}
	}

	static void runOnMain(Runnable r) {
		// post queues the runnable behind earlier ones, so callbacks run in the order deliver
		// posted them.
		mainHandler.post(r);
	}

	/**
	 * Reads the whole stream into memory in 8 KB chunks, closes it, and decodes the bytes as
	 * UTF-8.
	 */
	public static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// read blocks until it has data or reaches the end of the stream, so the loop ends at -1.
		for (int n; (n = in.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		// The stream is closed here after a full read, so deliver does not close it.
		in.close();
		return bytes.toString("UTF-8");
	}

	// account

	public static void register(String username, String password, String code, ApiListener listener) {
		request("register", listener, "username", username, "password", password, "code", code);
	}

	public static void login(String username, String password, ApiListener listener) {
		request("login", listener, "username", username, "password", password);
	}

	public static void logout(ApiListener listener) {
		MvApplication app = MvApplication.getInstance();
		// Takes the session's id and token from the application at call time, not from the caller.
		request("logout", listener, "userId", app.getUserInfo().userId, "token", app.getUserInfo().token);
	}

	/** A user by id, or the users and items matching a keyword. */
	public static void query(Object keyword, ApiListener listener) {
		request("query", listener, "keyword", keyword);
	}

	public static void getUserInfo(Object userId, ApiListener listener) {
		request("getUserInfo", listener, "userId", userId);
	}

	public static void requestUserInfo(Object userId, ApiListener listener) {
		request("requestUserInfo", listener, "userId", userId);
	}

	public static void updateNickname(Object userId, String token, String nickname, ApiListener listener) {
		request("updateNickname", listener, "userId", userId, "token", token, "nickname", nickname);
	}

	public static void updateSex(Object userId, String token, int sex, ApiListener listener) {
		request("updateSex", listener, "userId", userId, "token", token, "sex", sex);
	}

	public static void uploadAvatar(Object userId, String token, String avatar, ApiListener listener) {
		// Posted, so the avatar string goes in the form body and not in the URL.
		post("uploadAvatar", listener, "userId", userId, "token", token, "avatar", avatar);
	}

	public static void sendFeedback(Object userId, String content, ApiListener listener) {
		post("sendFeedback", listener, "userId", userId, "content", content);
	}

	public static void checkUpdate(ApiListener listener) {
		// No parameters: the URL is just the base, mapi.php and the action.
		request("checkUpdate", listener);
	}

	public static void modifyPassword(Object userId, String token, String oldPassword, String newPassword,
			ApiListener listener) {
		request("modifyPassword", listener, "userId", userId, "token", token, "oldPassword", oldPassword,
				"newPassword", newPassword);
	}

	/** The users following userId. */
	public static void getFans(Object userId, ApiListener listener) {
		request("getFans", listener, "userId", userId);
	}

	/** The users userId follows. */
	public static void getFollows(Object userId, ApiListener listener) {
		request("getFollows", listener, "userId", userId);
	}

	// sign-in

	public static void getSignInInfo(Object userId, String token, int year, int month, ApiListener listener) {
		request("getSignInInfo", listener, "userId", userId, "token", token, "year", year, "month", month);
	}

	public static void signIn(Object userId, String token, String mobile, ApiListener listener) {
		request("signIn", listener, "userId", userId, "token", token, "mobile", mobile);
	}

	public static void requestSigninStatus(Object userId, String token, ApiListener listener) {
		request("requestSigninStatus", listener, "userId", userId, "token", token);
	}

	public static void postSignin(Object userId, String token, String contact, ApiListener listener) {
		request("postSignin", listener, "userId", userId, "token", token, "contact", contact);
	}

	// trends, albums, photos, comments

	public static void addTrend(Object userId, String token, String content, String photoUrl, String extra,
			ApiListener listener) {
		post("addTrend", listener, "userId", userId, "token", token, "content", content, "photoUrl", photoUrl,
				"extra", extra);
	}

	public static void getTrends(Object userId, int page, int pageSize, int type, ApiListener listener) {
		// type is sent as a number under the key type; loadTrends sends own instead.
		request("getTrends", listener, "userId", userId, "page", page, "pageSize", pageSize, "type", type);
	}

	public static void loadTrends(Object userId, int page, int pageSize, int own, ApiListener listener) {
		request("loadTrends", listener, "userId", userId, "page", page, "pageSize", pageSize, "own", own);
	}

	public static void getAlbumList(Object userId, int page, int pageSize, int type, ApiListener listener) {
		request("getAlbumList", listener, "userId", userId, "page", page, "pageSize", pageSize, "type", type);
	}

	public static void getPhotos(Object userId, int page, int pageSize, int type, ApiListener listener) {
		request("getPhotos", listener, "userId", userId, "page", page, "pageSize", pageSize, "type", type);
	}

	public static void addPhoto(Object userId, String token, String authcode, ApiListener listener) {
		request("addPhoto", listener, "userId", userId, "token", token, "authcode", authcode);
	}

	public static void deletePhotos(String ids, Object userId, String token, ApiListener listener) {
		// ids is sent as one encoded string, so any separators inside it are URL-encoded.
		request("deletePhotos", listener, "ids", ids, "userId", userId, "token", token);
	}

	/** type says what targetId is, by the screens' result codes: 1001 a photo, 1002 a trend, 1003 a song. */
	public static void getComments(Object targetId, int type, int page, int pageSize, ApiListener listener) {
		// Example: targetId 42, type 1002, page 1 and pageSize 20 give
		// action=getComments&targetId=42&type=1002&page=1&pageSize=20.
		request("getComments", listener, "targetId", targetId, "type", type, "page", page, "pageSize", pageSize);
	}

	/** The comments on a program (a song), asked for by a user. */
	public static void getComments(Object userId, Object targetId, String token, ApiListener listener) {
		// Uses the same action as the paged overload but sends no page or pageSize, and adds
		// userId and token.
		request("getComments", listener, "userId", userId, "targetId", targetId, "type", 1003, "token", token);
	}

	public static void postComment(Object targetId, int type, Object userId, String token, String content, int replyId,
			ApiListener listener) {
		// Sent as a POST form, so content of any length, special characters included, is
		// URL-encoded into the body and not the URL.
		post("postComment", listener, "targetId", targetId, "type", type, "userId", userId, "token", token, "content",
				content, "replyId", replyId);
	}

	/** A comment on a program (a song). */
	public static void sendComment(Object userId, Object targetId, String token, String content, ApiListener listener) {
		// Sends the same fixed type 1003 as the song overload of getComments, but under its own
		// action name.
		post("sendComment", listener, "userId", userId, "targetId", targetId, "type", 1003, "token", token, "content",
				content);
	}

	public static void getHistory(Object userId, ApiListener listener) {
		request("getHistory", listener, "userId", userId);
	}

	public static void getHotActivities(ApiListener listener) {
		request("getHotActivities", listener);
	}

	public static void getFloatBanner(ApiListener listener) {
		request("getFloatBanner", listener);
	}

	public static void useCar(Object userId, String token, int carId, ApiListener listener) {
		request("useCar", listener, "userId", userId, "token", token, "carId", carId);
	}

	// songs, ranks, rooms, shop

	public static void loadSongs(Object userId, int page, int pageSize, ApiListener listener) {
		request("loadSongs", listener, "userId", userId, "page", page, "pageSize", pageSize);
	}

	public static void deleteSongs(String ids, Object userId, String token, ApiListener listener) {
		// As in deletePhotos, the whole ids string is a single URL-encoded value.
		request("deleteSongs", listener, "ids", ids, "userId", userId, "token", token);
	}

	public static void loadAwards(Object roomId, ApiListener listener) {
		request("loadAwards", listener, "roomId", roomId);
	}

	public static void loadRankList(int type, Object userId, ApiListener listener) {
		request("loadRankList", listener, "type", type, "userId", userId);
	}

	public static void getWealthRank(int count, ApiListener listener) {
		request("getWealthRank", listener, "count", count);
	}

	public static void getFollowRank(int category, Object userId, ApiListener listener) {
		request("getFollowRank", listener, "category", category, "userId", userId);
	}

	public static void getCategoryItems(Object categoryId, int start, int count, ApiListener listener) {
		request("getCategoryItems", listener, "categoryId", categoryId, "start", start, "count", count);
	}

	public static void buySeats(RequestParams params, ApiListener listener) {
		// Flattens the map into the alternating key-value form that request expects, in the map's
		// iteration order. An empty map yields a URL with only the action.
		Object[] keyValues = new Object[params.size() * 2];
		int i = 0;
		for (Map.Entry<String, Object> e : params.entrySet()) {
			keyValues[i++] = e.getKey();
			keyValues[i++] = e.getValue();
		}
		request("buySeats", listener, keyValues);
	}

	public static void orderVip(Object userId, String token, int months, int type, ApiListener listener) {
		request("orderVip", listener, "userId", userId, "token", token, "months", months, "type", type);
	}

	// Main screens: room resources (ChannelManager), mall products, cars, aristocrats.

	public static void getGifts(ApiListener listener) {
		// Like the other room-resource calls here, it takes no arguments, so the URL is only the
		// base, mapi.php and the action.
		request("getGifts", listener);
	}

	public static void getRides(ApiListener listener) {
		request("getRides", listener);
	}

	public static void getFaces(ApiListener listener) {
		request("getFaces", listener);
	}

	public static void getGifs(ApiListener listener) {
		request("getGifs", listener);
	}

	public static void getProducts(ApiListener listener) {
		request("getProducts", listener);
	}

	public static void getCars(Object userId, String token, ApiListener listener) {
		request("getCars", listener, "userId", userId, "token", token);
	}

	public static void getAristocrats(ApiListener listener) {
		request("getAristocrats", listener);
	}

	// live room

	/** Enters the room (a guest enters without a message); data: room, last (the point to poll from). */
	public static void enterRoom(Object roomId, Object userId, String token, ApiListener listener) {
		request("enterRoom", listener, "roomId", roomId, "userId", userId, "token", token);
	}

	/** The room's messages after the one numbered since. */
	public static void getRoomMessages(Object roomId, int since, ApiListener listener) {
		// Example: roomId 7 and since 120 give action=getRoomMessages&roomId=7&since=120.
		request("getRoomMessages", listener, "roomId", roomId, "since", since);
	}

	public static void sendChat(Object userId, String token, Object roomId, int mode, Object toUserId, String content,
			ApiListener listener) {
		// Posted, so the chat content travels form-encoded in the body while the action stays in
		// the URL.
		post("sendChat", listener, "userId", userId, "token", token, "roomId", roomId, "mode", mode, "toUserId",
				toUserId, "content", content);
	}

	public static void sendGift(Object userId, String token, Object roomId, int giftId, int count, ApiListener listener) {
		request("sendGift", listener, "userId", userId, "token", token, "roomId", roomId, "giftId", giftId, "count",
				count);
	}

	/** The player bar's favourite: follows the room's anchor. */
	public static void followAnchor(Object userId, String token, Object roomId, ApiListener listener) {
		request("followAnchor", listener, "userId", userId, "token", token, "roomId", roomId);
	}

	public static void buyProduct(Object userId, String token, int productId, ApiListener listener) {
		// Sent as a GET, so userId, token and productId all appear in the query string.
		request("buyProduct", listener, "userId", userId, "token", token, "productId", productId);
	}
}
