/*
 * Models one live-room message, either parsed from the room's reply or built locally for a chat
 * being sent. The JSON constructor fills each part only when its key holds an object, and stores
 * it in both its own field and its alias, so both names point to one instance. Locally built
 * messages start as SENDING with isSelf set, while parsed ones keep the SENT default. The inner
 * Chat reads the outer message's toUser, so changing toUser later changes what the chat reports as
 * its target.
 */
package com.hd.model;

import org.json.JSONObject;

/**
 * A message of a live room: type 1 chat, 2 enter, 4 event, 5 lucky draw. Only the part of its type
 * is set. ChatMessageFormatter reads the same parts under its own names (pubMsg, enterMsg,
 * serverMsg, comboMsg, getSender, getReceiver); they are the same objects.
 */
public class ChatMessage {
	/** The room's sequence number; rooms are polled for the messages after the last one seen. */
	public int id;
	public int type;
	public boolean isSelf;
	public SendStatus status = SendStatus.SENT;
	public UserInfo fromUser;
	/** null when the message has no target. */
	public UserInfo toUser;

	public Chat chat, pubMsg;
	public Enter enter, enterMsg;
	public Event event, serverMsg;
	public Lucky lucky, comboMsg;

	public ChatMessage(JSONObject json) {
		id = json.optInt("id");
		type = json.optInt("type");
		JSONObject o = json.optJSONObject("fromUser");
		// A missing sender becomes a guest with userId 0 rather than null, so the sender can be
		// used without a null check.
		fromUser = o != null ? new UserInfo(o) : new UserInfo();
		o = json.optJSONObject("toUser");
		// Unlike the sender, an absent target stays null; Chat.getToUser turns it into a guest.
		toUser = o != null ? new UserInfo(o) : null;
		// The type field is not consulted here: a part is set whenever its key is present, so a
		// reply carrying several objects fills several parts.
		if ((o = json.optJSONObject("chat")) != null)
			chat = pubMsg = new Chat(o.optInt("mode"), o.optString("content"));
		if ((o = json.optJSONObject("enter")) != null)
			enter = enterMsg = new Enter(o);
		if ((o = json.optJSONObject("event")) != null)
			event = serverMsg = new Event(o);
		if ((o = json.optJSONObject("lucky")) != null)
			lucky = comboMsg = new Lucky(o);
	}

	/** A chat the user is sending: mode 0 to all, 1 to all but addressed to toUser, 2 private to toUser. */
	public ChatMessage(UserInfo fromUser, UserInfo toUser, int mode, String content) {
		// id is left 0 and no part other than chat is set.
		type = 1;
		isSelf = true;
		status = SendStatus.SENDING;
		this.fromUser = fromUser;
		this.toUser = toUser;
		chat = pubMsg = new Chat(mode, content);
	}

	public UserInfo getFromUser() {
		return fromUser;
	}

	public UserInfo getToUser() {
		return toUser;
	}

	/**
	 * getSender and getReceiver return the same objects as the fromUser and toUser fields, not
	 * copies.
	 */
	public UserInfo getSender() {
		return getFromUser();
	}

	public UserInfo getReceiver() {
		return getToUser();
	}

	/**
	 * An inner, non-static class, so each Chat is tied to the message that built it and reads that
	 * message's current toUser.
	 */
	public class Chat {
		public int mode, targetType;
		public String content;

		Chat(int mode, String content) {
			// targetType gets the same value as mode; changing one afterwards doesn't change the
			// other.
			this.mode = targetType = mode;
			this.content = content;
		}

		/** The addressed user; a guest (id 0) when there is none. */
		public UserInfo getToUser() {
			// A new guest is created on each call when there is no target, so two calls return
			// different objects.
			return toUser != null ? toUser : new UserInfo();
		}

		public UserInfo getReceiver() {
			return getToUser();
		}
	}

	/** Enter: a plain entrance, or riding an item (effect) whose image is shown. */
	public static class Enter {
		public String badge;
		public int effectId, itemId;
		public String effectName, itemName;

		Enter(JSONObject json) {
			badge = json.optString("badge");
			effectId = itemId = json.optInt("effectId");
			effectName = itemName = json.optString("effectName");
		}

		public boolean isNormal() {
			// A missing effectId reads as 0, so such an entrance is plain. isNormal and hasEffect
			// are exact opposites, and isPlain and hasItem only forward to them.
			return effectId <= 0;
		}

		public boolean hasEffect() {
			return effectId > 0;
		}

		public boolean isPlain() {
			return isNormal();
		}

		public boolean hasItem() {
			return hasEffect();
		}
	}

	/** An event of the room, named by action (system_msg, SendGift, SendFly, ...). */
	public static class Event {
		public String action, cmd;
		public String text, message, content, pubContent;
		public int giftId, giftCount;
		public String giftName;
		public String songTarget, songReceiver, songName;

		Event(JSONObject json) {
			// cmd, pubContent and songReceiver receive the same values as action, content and
			// songTarget; missing text keys read as empty strings.
			action = cmd = json.optString("action");
			text = json.optString("text");
			message = json.optString("message");
			content = pubContent = json.optString("content");
			giftId = json.optInt("giftId");
			giftCount = json.optInt("giftCount");
			giftName = json.optString("giftName");
			// Unlike the other texts, a missing songTarget stays null, so it can be told apart
			// from an empty one.
			songTarget = songReceiver = json.optString("songTarget", null);
			songName = json.optString("songName");
		}
	}

	/** A lucky draw: the gift won multiple times over. */
	public static class Lucky {
		public int giftId, multiple, times;
		public String giftName;

		Lucky(JSONObject json) {
			// Missing numbers read as 0 and a missing giftName as an empty string.
			giftId = json.optInt("giftId");
			multiple = json.optInt("multiple");
			times = json.optInt("times");
			giftName = json.optString("giftName");
		}
	}
}
