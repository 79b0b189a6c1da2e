/*
 * onCreate builds the views and sends the enter request. Its MSG_ENTER answer fills roomInfo,
 * starts the stream, builds the seats, rank list, player bar and share sheet, and starts polling.
 * Every request answers through HostCallback into handleMessage, keyed by the MSG_ codes. Polling
 * runs only while roomInfo is set and the activity is resumed, and each poll answer schedules the
 * next poll. The user's own chats are added locally when sent, and their status is updated by list
 * index.
 */
package com.hd.wiwi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.dataloader.core.DataLoader;
import com.event.bus.EventBus;
import com.event.bus.EventListener;
import com.hd.adapter.ChatMessageAdapter;
import com.hd.adapter.GiftAdapter;
import com.hd.api.ApiClient;
import com.hd.chat.image.ResultChecker;
import com.hd.manager.ChannelManager;
import com.hd.model.ApiResponse;
import com.hd.model.ChatMessage;
import com.hd.model.NumberedItem;
import com.hd.model.PlayItem;
import com.hd.model.SeatInfo;
import com.hd.model.SendStatus;
import com.hd.model.UserInfo;
import com.hd.view.FooterListHolder;
import com.hd.view.ItemListView;
import com.hd.view.ListHolder;
import com.hd.view.NumberedListPopup;
import com.hd.view.PlayerControlListener;
import com.hd.view.PlayerControlPopup;
import com.hd.view.SeatPurchasePopup;
import com.hd.view.SharePopupWindow;
import com.hd.util.ScreenUtils;
import com.net.http.ApiResult;

/**
 * A live room, started with the extra "roomId" (a room of the backend): the anchor's stream plays,
 * the room's messages are polled every two seconds into the chat list, and the user chats and
 * sends the gift selected in the gift list. Its seats, the owner's rank, the player bar (a tap on
 * the video) and sharing work on the room's PlayItem.
 */
public class LivingRoomActivity extends BaseActivity implements View.OnClickListener,
		GiftAdapter.SendGiftClickListener, PlayerControlListener, EventListener {
	/**
	 * The codes HostCallback posts back for each kind of request; handleMessage switches on them,
	 * and every poll shares MSG_MESSAGES.
	 */
	static final int MSG_ENTER = 1, MSG_MESSAGES = 2, MSG_CHAT = 3, MSG_GIFT = 4, MSG_FOLLOW = 5;
	/**
	 * The delay in milliseconds before the next poll is sent, counted from the previous poll's
	 * answer, since only that answer schedules it.
	 */
	static final long POLL_DELAY = 2000;
	/** The gift counts the count button offers (titles: R.array.room_gift_count_titles). */
	static final int[] GIFT_COUNTS = { 1, 10, 66, 188, 520, 1314 };

	/** The room; null until entered. ChatMessageAdapter reads roomInfo.anchor. */
	public RoomInfo roomInfo;
	/** The user in the room. ChatMessageFormatter reads session.self. */
	public Session session;

	int roomId;
	/**
	 * The highest message id seen so far. It is seeded from the enter answer's "last" field and
	 * raised by addMessages, and every poll sends it.
	 */
	int lastMessageId;
	/** The gifts the gift list shows; it is refreshed when the shared list has been loaded. */
	int giftsShown;
	/** How many of the selected gift a send gives (the count button's pick). */
	int giftCount = 1;
	/**
	 * True between onResume and onPause. The enter answer and poll answers can arrive while
	 * paused, and this flag keeps them from scheduling polls then.
	 */
	boolean resumed;
	/**
	 * Backs ChatMessageAdapter. A chat's index travels as arg1 of its MSG_CHAT callback, so
	 * removing or reordering items while sends are pending would mark the wrong message.
	 */
	final ArrayList messages = new ArrayList();
	ListHolder chatHolder;
	FooterListHolder giftHolder;
	ItemListView rankView;
	/** The room as the seat popup, rank list and player bar read it; null until entered. */
	PlayItem playItem;
	/**
	 * Both popups are created in initRoomParts and stay null until the room is entered; onClick
	 * returns early while roomInfo is null, before touching them.
	 */
	PlayerControlPopup controlPopup;
	SharePopupWindow sharePopup;
	VideoView videoView;
	EditText input;
	TextView targetText;
	/** The user the next chats are addressed to; null for all. */
	UserInfo chatTarget;
	/**
	 * Created during construction on the UI thread, so pollTask runs on the main Looper.
	 */
	final Handler pollHandler = new Handler();
	final Runnable pollTask = new Runnable() {
		@Override
		public void run() {
			// Each run sends one request and nothing more. Rescheduling happens in handleMessage,
			// so a request that never answers ends the loop until the next onResume.
			ApiClient.getRoomMessages(roomId, lastMessageId, new HostCallback(LivingRoomActivity.this, MSG_MESSAGES, 0));
		}
	};

	/**
	 * Parsed from the enter answer's "room" object with opt getters, so missing fields take the
	 * opt defaults instead of throwing.
	 */
	public static class RoomInfo {
		public int id;
		public String title, streamUrl, imageUrl, shareUrl;
		public Anchor anchor;

		RoomInfo(JSONObject json) {
			id = json.optInt("id");
			title = json.optString("title");
			streamUrl = json.optString("streamUrl");
			imageUrl = json.optString("imageUrl");
			shareUrl = json.optString("shareUrl");
			anchor = new Anchor(json.optJSONObject("anchor"));
		}
	}

	public static class Anchor {
		public int id;
		public long anchorLevel;
		public String nickname;

		Anchor(JSONObject json) {
			id = json.optInt("id");
			anchorLevel = json.optLong("anchorLevel");
			nickname = json.optString("nickname");
		}
	}

	/**
	 * Wraps the application's UserInfo object, which this screen updates later, for example
	 * totalCoins after a gift.
	 */
	public static class Session {
		public UserInfo self;

		Session(UserInfo self) {
			this.self = self;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_living_room);
		initTitleBar();
		roomId = getIntent().getIntExtra("roomId", 0);
		session = new Session(MvApplication.getInstance().getUserInfo());
		videoView = (VideoView) findViewById(R.id.room_video);
		input = (EditText) findViewById(R.id.room_input);
		targetText = (TextView) findViewById(R.id.room_target);
		targetText.setOnClickListener(this);
		findViewById(R.id.room_send).setOnClickListener(this);
		findViewById(R.id.room_send_gift).setOnClickListener(this);
		findViewById(R.id.room_share).setOnClickListener(this);
		findViewById(R.id.room_gift_count).setOnClickListener(this);
		// Registered for three keys, the gift count pick and the player bar's two modes; all three
		// arrive in onEvent until onDestroy unregisters.
		DataLoader.getInstance().register(this, "room_gift_count");
		videoView.setOnClickListener(this);
		DataLoader.getInstance().register(this, "switch_audio_mode");
		DataLoader.getInstance().register(this, "switch_vedio_mode");

		chatHolder = new ListHolder(this, new ChatMessageAdapter(this, messages));
		((FrameLayout) findViewById(R.id.room_chat)).addView(chatHolder.rootView);
		// The gift list lives in ChannelManager and is shared. When it is empty, a load is
		// requested over the EventBus, and the poll branch refreshes the gift list once the size
		// changes.
		if (ChannelManager.getInstance().giftList.isEmpty())
			EventBus.getInstance().post(null, "load_gift_data");
		giftHolder = new FooterListHolder(this);
		giftHolder.adapter.listener = this;
		((FrameLayout) findViewById(R.id.room_gifts)).addView(giftHolder.rootView);
		rankView = new ItemListView(this);
		((FrameLayout) findViewById(R.id.room_rank)).addView(rankView.rootView);

		UserInfo self = session.self;
		// Entry is requested whatever the login state; its answer is what starts the stream and
		// polling.
		ApiClient.enterRoom(roomId, self.userId, self.token, new HostCallback(this, MSG_ENTER, 0));
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Before entry there is nothing to poll, and the MSG_ENTER branch starts the loop instead.
		if (roomInfo != null)
			pollHandler.post(pollTask);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		// Removes any delayed poll; an answer already on its way sees resumed false and does not
		// schedule another.
		pollHandler.removeCallbacks(pollTask);
	}

	@Override
	protected void onDestroy() {
		DataLoader.getInstance().unregister(this);
		// controlPopup exists only after entry, hence the null check.
		if (controlPopup != null)
			controlPopup.dismiss();
		videoView.stopPlayback();
		super.onDestroy();
	}

	/** The next chats go to this user (the user menu's button); null for all. */
	public void setChatTarget(UserInfo user) {
		chatTarget = user;
		// The label shows only while chats have a target, and a tap on it clears the target again.
		targetText.setVisibility(user == null ? View.GONE : View.VISIBLE);
		if (user != null)
			targetText.setText(getString(R.string.room_chat_to, user.nickname));
	}

	@Override
	public void onClick(View v) {
		// The order of the branches sets the rules. Clearing the target works before entry, and
		// every other action waits for roomInfo. The video, share and gift count taps need no
		// login, while chat, gift and seat actions do.
		if (v.getId() == R.id.room_target) {
			setChatTarget(null);
		} else if (roomInfo == null) {
			return;
		} else if (v.getId() == R.id.room_video) {
			int[] at = new int[2];
			videoView.getLocationInWindow(at);
			// The video's y position in the window is handed to the player bar.
			controlPopup.showAtLocation(videoView, at[1], true);
		} else if (v.getId() == R.id.room_share) {
			sharePopup.showAtLocation(videoView, Gravity.BOTTOM, 0, 0);
		} else if (v.getId() == R.id.room_gift_count) {
			ArrayList counts = new ArrayList();
			// Each entry pairs GIFT_COUNTS[i] with the i-th title, so the titles array needs at
			// least six entries.
			for (int i = 0; i < GIFT_COUNTS.length; i++)
				counts.add(new NumberedItem(GIFT_COUNTS[i], getResources().getStringArray(R.array.room_gift_count_titles)[i]));
			// The pick comes back through DataLoader under "room_gift_count" and is handled in
			// onEvent.
			new NumberedListPopup(this, counts, true, "room_gift_count", ScreenUtils.getScreenWidth(this), 0).showAnchored(v, false, 0);
		} else if (!session.self.isLoggedIn()) {
			startActivity(new Intent(this, LoginActivity.class));
		} else if (v.getId() == R.id.room_send) {
			sendChat(input.getText().toString().trim());
		} else if (v.getId() == R.id.room_send_gift) {
			giftHolder.adapter.sendSelected();
		} else if (v.getTag() instanceof Integer) {
			// Seat buttons carry their index as an Integer tag, set in initRoomParts; any other
			// view that reaches this point has no such tag and does nothing.
			new SeatPurchasePopup(this, playItem, (Integer) v.getTag()).showPopup(v);
		}
	}

	/** The player bar's back: it closes, and the room is left. */
	@Override
	public boolean interceptBack() {
		controlPopup.dismiss();
		return false;
	}

	@Override
	public void onLikeClicked() {
		// Like and dislike only exclude each other in the bar; no request is sent.
		controlPopup.setLikeState(true);
		controlPopup.setDislikeState(false);
	}

	@Override
	public void onDislikeClicked() {
		controlPopup.setLikeState(false);
		controlPopup.setDislikeState(true);
	}

	/** Favourite: the user follows the anchor. */
	@Override
	public void onFavoriteClicked() {
		if (!session.self.isLoggedIn())
			startActivity(new Intent(this, LoginActivity.class));
		else
			ApiClient.followAnchor(session.self.userId, session.self.token, roomId, new HostCallback(this, MSG_FOLLOW, 0));
	}

	/**
	 * The gift count picked, or the player bar's mode: in audio mode the picture is covered and
	 * the sound plays on.
	 */
	@Override
	public void onEvent(String key, Object value) {
		if ("room_gift_count".equals(key)) {
			// The count picked in the popup becomes the count of the next sendGift, so picking 66
			// sends 66 of the selected gift.
			giftCount = ((NumberedItem) value).number;
			((Button) findViewById(R.id.room_gift_count)).setText(getString(R.string.room_gift_count, giftCount));
		} else
			videoView.setBackgroundColor("switch_audio_mode".equals(key) ? Color.BLACK : Color.TRANSPARENT);
	}

	/** The room's PlayItem, its seat buttons, rank list, player bar and share content. */
	void initRoomParts(JSONArray seats) {
		// Built after roomInfo is set, because it reads the room's id, anchor and share fields.
		// The rank list, player bar and share sheet all need this data, which is why they are not
		// created in onCreate.
		playItem = new PlayItem();
		playItem.room.id = roomInfo.id;
		playItem.room.uid = roomInfo.anchor.id;
		LinearLayout seatBar = (LinearLayout) findViewById(R.id.room_seats);
		// With no seats array, no buttons are added. Button i gets tag i, which onClick passes to
		// SeatPurchasePopup; labels count from 1.
		for (int i = 0; seats != null && i < seats.length(); i++) {
			SeatInfo seat = new SeatInfo();
			seat.id = seats.optJSONObject(i).optInt("id");
			seat.count = seats.optJSONObject(i).optInt("count");
			seat.price = seats.optJSONObject(i).optInt("price");
			playItem.detail.seats.add(seat);
			Button button = new Button(this);
			button.setText(getString(R.string.room_seat, i + 1));
			button.setTag(i);
			button.setOnClickListener(this);
			seatBar.addView(button);
		}
		rankView.setSource(playItem);
		controlPopup = new PlayerControlPopup(this, playItem, this);
		sharePopup = new SharePopupWindow(this);
		sharePopup.setShareData(roomInfo.title, getString(R.string.room_share_text, roomInfo.anchor.nickname),
				roomInfo.imageUrl, roomInfo.shareUrl);
	}

	void sendChat(String text) {
		// Empty text after trimming, or no room yet, sends nothing, and the input is cleared only
		// when a send goes ahead.
		if (text.length() == 0 || roomInfo == null)
			return;
		input.setText("");
		// Mode 0 addresses everyone and mode 1 addresses chatTarget. The message is shown at once,
		// and its index, messages.size() - 1 after the add, rides along as arg1.
		ChatMessage message = new ChatMessage(session.self, chatTarget, chatTarget == null ? 0 : 1, text);
		messages.add(message);
		showMessages();
		ApiClient.sendChat(session.self.userId, session.self.token, roomId, message.chat.mode,
				chatTarget == null ? 0 : chatTarget.userId, text,
				new HostCallback(this, MSG_CHAT, messages.size() - 1));
	}

	/** The selected gift (through the gift list's holder), to the anchor. */
	@Override
	public void sendClick(int id, int currencyId, String price) {
		// The gift id comes from the adapter and the count from the count popup; nothing is sent
		// before entry.
		if (roomInfo != null)
			ApiClient.sendGift(session.self.userId, session.self.token, roomId, id, giftCount,
					new HostCallback(this, MSG_GIFT, 0));
	}

	void showMessages() {
		chatHolder.adapter.notifyDataSetChanged();
		// Scrolls to the last row, so the newest message stays in view after each change.
		chatHolder.listView.setSelection(chatHolder.listView.getCount() - 1);
	}

	@Override
	protected void handleMessage(Message msg) {
		ApiResult result = (ApiResult) msg.obj;
		// ok combines the ApiResult check with the ApiResponse check, and every case below reads
		// it.
		boolean ok = ResultChecker.isResultOk(result) && ResultChecker.isResponseOk((ApiResponse) result.data);
		switch (msg.what) {
		case MSG_ENTER:
			// A failed entry leaves roomInfo null, so polling never starts and most buttons do
			// nothing.
			if (!ok) {
				showToast(R.string.room_enter_failed);
				return;
			}
			JSONObject data = ((ApiResponse) result.data).getData();
			roomInfo = new RoomInfo(data.optJSONObject("room"));
			lastMessageId = data.optInt("last");
			titleText.setText(roomInfo.title);
			videoView.setVideoURI(Uri.parse(roomInfo.streamUrl));
			videoView.start();
			initRoomParts(data.optJSONObject("room").optJSONArray("seats"));
			if (resumed)
				pollHandler.post(pollTask);
			break;
		case MSG_MESSAGES:
			// A failed poll still reschedules, so one network error does not end the loop.
			if (ok)
				addMessages(((ApiResponse) result.data).getDataArray());
			// The size comparison notices when the shared gift list has finished loading, and it
			// refreshes the gift list once for each change.
			if (giftsShown != ChannelManager.getInstance().giftList.size()) {
				giftsShown = ChannelManager.getInstance().giftList.size();
				giftHolder.adapter.notifyDataSetChanged();
			}
			if (resumed)
				pollHandler.postDelayed(pollTask, POLL_DELAY);
			break;
		case MSG_CHAT:
			((ChatMessage) messages.get(msg.arg1)).status = ok ? SendStatus.SENT : SendStatus.FAIL;
			chatHolder.adapter.notifyDataSetChanged();
			break;
		case MSG_GIFT:
		case MSG_FOLLOW:
			// Gift and follow answers share the error handling: a backend error shows its own
			// message, and a reply without an ApiResponse shows the network-failure toast.
			if (ok && msg.what == MSG_FOLLOW) {
				showToast(R.string.room_followed);
			} else if (ok) {
				// The gift answer carries the user's new coin total, which is stored on
				// session.self, and the rank list gets playItem again.
				session.self.totalCoins = ((ApiResponse) result.data).getData().optInt("totalCoins");
				showToast(R.string.room_gift_sent);
				rankView.setSource(playItem);
			} else if (result != null && result.data instanceof ApiResponse) {
				showToast(((ApiResponse) result.data).message);
			} else {
				showToast(R.string.network_failure);
			}
			break;
		}
	}

	/** Adds the new messages; the user's own chats are shown already, when sent. */
	void addMessages(JSONArray list) {
		if (list == null || list.length() == 0)
			return;
		for (int i = 0; i < list.length(); i++) {
			ChatMessage message = new ChatMessage(list.optJSONObject(i));
			// lastMessageId only ever grows, even when messages arrive out of order.
			lastMessageId = Math.max(lastMessageId, message.id);
			message.isSelf = session.self.isLoggedIn() && message.fromUser.userId == session.self.userId;
			// Only the user's own type 1 messages are skipped; other types from the user are still
			// added, marked isSelf.
			if (!(message.isSelf && message.type == 1))
				messages.add(message);
		}
		showMessages();
	}
}
