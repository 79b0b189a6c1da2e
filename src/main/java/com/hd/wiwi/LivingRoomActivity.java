package com.hd.wiwi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.event.bus.EventBus;
import com.hd.adapter.ChatMessageAdapter;
import com.hd.adapter.GiftAdapter;
import com.hd.api.ApiClient;
import com.hd.chat.image.ResultChecker2;
import com.hd.manager.ChannelManager;
import com.hd.model.ApiResponse;
import com.hd.model.ChatMessage;
import com.hd.model.SendStatus;
import com.hd.model.UserInfo;
import com.hd.view.FooterListHolder;
import com.hd.view.ListHolder;
import com.net.http.ApiResult;

/**
 * A live room, started with the extra "roomId" (a room of the backend): the anchor's stream plays,
 * the room's messages are polled every two seconds into the chat list, and the user chats and
 * sends the gift selected in the gift list.
 */
public class LivingRoomActivity extends BaseActivity implements View.OnClickListener,
		GiftAdapter.SendGiftClickListener {
	static final int MSG_ENTER = 1, MSG_MESSAGES = 2, MSG_CHAT = 3, MSG_GIFT = 4;
	static final long POLL_DELAY = 2000;

	/** The room; null until entered. ChatMessageAdapter reads roomInfo.anchor. */
	public RoomInfo roomInfo;
	/** The user in the room. ChatMessageFormatter reads session.self. */
	public Session session;

	int roomId;
	int lastMessageId;
	/** The gifts the gift list shows; it is refreshed when the shared list has been loaded. */
	int giftsShown;
	boolean resumed;
	final ArrayList messages = new ArrayList();
	ListHolder chatHolder;
	FooterListHolder giftHolder;
	VideoView videoView;
	EditText input;
	TextView targetText;
	/** The user the next chats are addressed to; null for all. */
	UserInfo chatTarget;
	final Handler pollHandler = new Handler();
	final Runnable pollTask = new Runnable() {
		@Override
		public void run() {
			ApiClient.getRoomMessages(roomId, lastMessageId, new RoomCallback(LivingRoomActivity.this, MSG_MESSAGES, 0));
		}
	};

	public static class RoomInfo {
		public int id;
		public String title, streamUrl;
		public Anchor anchor;

		RoomInfo(JSONObject json) {
			id = json.optInt("id");
			title = json.optString("title");
			streamUrl = json.optString("streamUrl");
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

		chatHolder = new ListHolder(this, new ChatMessageAdapter(this, messages));
		((FrameLayout) findViewById(R.id.room_chat)).addView(chatHolder.rootView);
		if (ChannelManager.getInstance().giftList.isEmpty())
			EventBus.getInstance().post((Object) null, "load_gift_data");
		giftHolder = new FooterListHolder(this);
		giftHolder.adapter.listener = this;
		((FrameLayout) findViewById(R.id.room_gifts)).addView(giftHolder.rootView);

		UserInfo self = session.self;
		ApiClient.enterRoom(roomId, self.userId, self.token, new RoomCallback(this, MSG_ENTER, 0));
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		if (roomInfo != null)
			pollHandler.post(pollTask);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		pollHandler.removeCallbacks(pollTask);
	}

	@Override
	protected void onDestroy() {
		videoView.stopPlayback();
		super.onDestroy();
	}

	/** The next chats go to this user (the user menu's button); null for all. */
	public void setChatTarget(UserInfo user) {
		chatTarget = user;
		targetText.setVisibility(user == null ? View.GONE : View.VISIBLE);
		if (user != null)
			targetText.setText(getString(R.string.room_chat_to, user.nickname));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.room_target) {
			setChatTarget(null);
		} else if (!session.self.isLoggedIn()) {
			startActivity(new Intent(this, LoginActivity.class));
		} else if (v.getId() == R.id.room_send) {
			sendChat(input.getText().toString().trim());
		} else if (v.getId() == R.id.room_send_gift) {
			giftHolder.adapter.sendSelected();
		}
	}

	void sendChat(String text) {
		if (text.length() == 0 || roomInfo == null)
			return;
		input.setText("");
		ChatMessage message = new ChatMessage(session.self, chatTarget, chatTarget == null ? 0 : 1, text);
		messages.add(message);
		showMessages();
		ApiClient.sendChat(session.self.userId, session.self.token, roomId, message.chat.mode,
				chatTarget == null ? 0 : chatTarget.userId, text,
				new RoomCallback(this, MSG_CHAT, messages.size() - 1));
	}

	/** The selected gift (through the gift list's holder), to the anchor. */
	@Override
	public void sendClick(int id, int currencyId, String price) {
		if (roomInfo != null)
			ApiClient.sendGift(session.self.userId, session.self.token, roomId, id, 1,
					new RoomCallback(this, MSG_GIFT, 0));
	}

	void showMessages() {
		chatHolder.adapter.notifyDataSetChanged();
		chatHolder.listView.setSelection(chatHolder.listView.getCount() - 1);
	}

	@Override
	protected void handleMessage(Message msg) {
		ApiResult result = (ApiResult) msg.obj;
		boolean ok = ResultChecker2.isResultOk(result) && ResultChecker2.isResponseOk((ApiResponse) result.data);
		switch (msg.what) {
		case MSG_ENTER:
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
			if (resumed)
				pollHandler.post(pollTask);
			break;
		case MSG_MESSAGES:
			if (ok)
				addMessages(((ApiResponse) result.data).getDataArray());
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
			if (ok) {
				session.self.totalCoins = ((ApiResponse) result.data).getData().optInt("totalCoins");
				showToast(R.string.room_gift_sent);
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
			lastMessageId = Math.max(lastMessageId, message.id);
			message.isSelf = session.self.isLoggedIn() && message.fromUser.userId == session.self.userId;
			if (!(message.isSelf && message.type == 1))
				messages.add(message);
		}
		showMessages();
	}
}
