/*
 * Lazily created singleton that registers four event-bus keys in its constructor, so each event
 * with one of those keys starts a backend request through ApiClient. Each request gets a Loader
 * that remembers its key. On a successful reply, fill clears that key's collections and rebuilds
 * them from data.list, leaving the other sets alone. Gifts are held three ways and rides two ways,
 * all keyed by the JSON id. The public collections are handed out directly, so callers see a
 * reload as it happens.
 */
package com.hd.manager;

import com.event.bus.EventBus;
import com.event.bus.EventListener;
import com.hd.api.ApiClient;
import com.hd.chat.image.ResultChecker;
import com.hd.model.ApiResponse;
import com.hd.model.CommentItem;
import com.hd.model.Gift;
import com.hd.model.ItemInfo;
import com.hd.model.Product;
import com.hd.model.UserInfo;
import com.hd.wiwi.CallSystem;
import com.hd.wiwi.MvApplication;
import com.net.http.ApiResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The shared room resources from the backend: gifts, rides (enter effects), emoji and gif
 * emoticons. MainActivity's "load_*" events make it (re)load each set.
 */
public class ChannelManager implements EventListener {
	/**
	 * Created on the first getInstance call, and event registration happens only then.
	 */
	private static ChannelManager instance;

	/**
	 * Keeps the reply's order, and giftList holds the same Gift objects in that order. A repeated
	 * id keeps its first position in the map but appears twice in the list.
	 */
	public final Map<Integer, Gift> gifts = new LinkedHashMap<Integer, Gift>();
	public final List<Gift> giftList = new ArrayList<Gift>();
	/** Gifts as products, by id. */
	public final Map giftMap = new HashMap();
	/** Rides by id. */
	public final Map itemMap = new HashMap();
	public final Map<Integer, ItemInfo> enterEffects = new HashMap<Integer, ItemInfo>();
	/** Base of the gift images: resourceUrl + "gift" + id + ".png". */
	public String resourceUrl;
	private final LinkedList<CommentItem> items = new LinkedList<CommentItem>();
	private final LinkedList<CommentItem> channels = new LinkedList<CommentItem>();
	private final Map<String, String> emojiUrls = new HashMap<String, String>();
	private final Map<String, String> emoticonUrls = new HashMap<String, String>();

	/**
	 * synchronized so that two threads calling it first at the same moment build only one instance
	 * and register only once.
	 */
	public static synchronized ChannelManager getInstance() {
		if (instance == null) {
			instance = new ChannelManager();
		}
		return instance;
	}

	private ChannelManager() {
		// The base url is read once, here.
		resourceUrl = ApiClient.baseUrl() + "file/";
		EventBus bus = EventBus.getInstance();
		bus.register(this, "load_gift_data");
		bus.register(this, "load_ride_data");
		bus.register(this, "load_face_data");
		bus.register(this, "load_gif_xml");
	}

	@Override
	public void onEvent(String key, Object value) {
		// Unknown keys are ignored, and each event starts a new request even while one for the
		// same key is still running.
		if ("load_gift_data".equals(key)) {
			ApiClient.getGifts(new Loader(key));
		} else if ("load_ride_data".equals(key)) {
			ApiClient.getRides(new Loader(key));
		} else if ("load_face_data".equals(key)) {
			ApiClient.getFaces(new Loader(key));
		} else if ("load_gif_xml".equals(key)) {
			ApiClient.getGifs(new Loader(key));
		}
	}

	/** Fills one set from its reply's data.list. */
	void fill(String key, JSONArray list) {
		// fill runs only after a successful reply that has a list, so a failed load leaves the old
		// set in place.
		if ("load_gift_data".equals(key)) {
			gifts.clear();
			giftList.clear();
			giftMap.clear();
		} else if ("load_ride_data".equals(key)) {
			itemMap.clear();
			enterEffects.clear();
		} else if ("load_face_data".equals(key)) {
			items.clear();
			emojiUrls.clear();
		} else {
			channels.clear();
			emoticonUrls.clear();
		}
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.optJSONObject(i);
			if ("load_gift_data".equals(key)) {
				Gift gift = new Gift(o);
				gifts.put(gift.id, gift);
				giftList.add(gift);
				// Each gift row is parsed twice, as a Gift and as a Product, into separate objects
				// under the same id.
				giftMap.put(gift.id, new Product(o));
			} else if ("load_ride_data".equals(key)) {
				ItemInfo ride = new ItemInfo(o);
				// Rides are keyed by the JSON id, and one ItemInfo object is stored in both maps.
				itemMap.put(o.optInt("id"), ride);
				enterEffects.put(o.optInt("id"), ride);
			} else if ("load_face_data".equals(key)) {
				// value is the emoji's text token and the key of its icon url. A repeated value
				// adds a second list entry, but the map keeps only the last url.
				items.add(new CommentItem(o.optString("value"), o.optString("iconUrl")));
				emojiUrls.put(o.optString("value"), o.optString("iconUrl"));
			} else {
				channels.add(new CommentItem(o.optString("value"), o.optString("iconUrl")));
				emoticonUrls.put(o.optString("value"), o.optString("iconUrl"));
			}
		}
	}

	/** The emoji set (comment boxes). */
	public LinkedList<CommentItem> getItems() {
		return items;
	}

	/** The gif emoticon set (video page). */
	public LinkedList<CommentItem> getChannels() {
		return channels;
	}

	public String getEmojiUrl(String key) {
		return emojiUrls.get(key);
	}

	public String getEmoticonUrl(String key) {
		return emoticonUrls.get(key);
	}

	/** The app's copy of a user: the logged-in user when the id is theirs. */
	public UserInfo findUser(int userId) {
		UserInfo me = MvApplication.getInstance().getUserInfo();
		// Any other id gives null, and so does 0: a userId of 0 gives null even when the stored
		// user also has id 0.
		return me != null && me.userId == userId && userId != 0 ? me : null;
	}

	private class Loader extends CallSystem<ApiResult> {
		final String key;

		Loader(String key) {
			this.key = key;
		}

		@Override
		protected void doProcess(int index, ApiResult result) {
			// isResultOk guarantees that data is an ApiResponse before the cast; a reply without
			// data.list changes nothing.
			if (ResultChecker.isResultOk(result) && ResultChecker.isResponseOk((ApiResponse) result.data)) {
				JSONArray list = ((ApiResponse) result.data).getData().optJSONArray("list");
				if (list != null) {
					fill(key, list);
				}
			}
		}

		@Override
		protected void doFailed() {
			// The set keeps what it had; the next load event asks again.
		}
	}
}
