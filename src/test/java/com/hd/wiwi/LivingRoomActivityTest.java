/*
 * Exercises the live room end to end against the mock server. Helpers create logged-in users with
 * a set balance, open room instances by id and wait for their details, and advance the main looper
 * so the room polls. They also read the chat, the rank and the popups back as plain text. Several
 * tests open two instances of the same room so that one instance's chat appears in the other. The
 * backend store is shared state, read and written under its own monitor, and chat lines are
 * compared with the room's literal strings, with every image flattened to "[img]".
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.event.bus.EventBus;
import com.hd.chat.image.ChatMessageFormatter;
import com.hd.manager.ChannelManager;
import com.hd.model.ChatMessage;
import com.hd.model.Gift;
import com.hd.model.UserInfo;
import com.hd.stub.MockServer;
import com.hd.wiwi.main.MainActivity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.UMImage;

/** The live room as an anchor row opens it: extra "roomId", a row of the backend's rooms table. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LivingRoomActivityTest {
	/**
	 * Set afresh in start for each test; user and coins reach the store through it.
	 */
	MockServer server;

	@Before
	public void start() throws Exception {
		server = TestBackend.start();
	}

	/** A new user with this many coins, logged in. */
	UserInfo user(long coins) throws Exception {
		// Each call makes a new account with password "pw" and makes it the session user, so a
		// later call switches who the next opened room acts for.
		UserInfo user = NewUser.logIn(server, "pw");
		// The write holds the store's monitor so it is not interleaved with other code that locks
		// the same store.
		synchronized (server.store) {
			server.store.userById(user.userId).put("totalCoins", coins);
		}
		return user;
	}

	/**
	 * Reads the balance straight from the store row, so it shows what the backend charged rather
	 * than what the app displays.
	 */
	long coins(UserInfo user) {
		synchronized (server.store) {
			return ((Number) server.store.userById(user.userId).get("totalCoins")).longValue();
		}
	}

	static LivingRoomActivity open(int roomId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivingRoomActivity.class).putExtra("roomId", roomId);
		LivingRoomActivity room = Robolectric.buildActivity(LivingRoomActivity.class, intent).setup().get();
		// roomInfo is set once the room's details reply has arrived; callers read the title and
		// the video right after, so they need it loaded.
		TestBackend.waitFor(() -> room.roomInfo != null);
		return room;
	}

	/** Lets the room poll once and its replies arrive. */
	static void poll() throws Exception {
		// Two seconds of simulated main-looper time lets the room's poll timer fire, and settle
		// then lets the replies land. chat calls this first, so every read follows at least one
		// poll.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TestBackend.settle();
	}

	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** The chat row whose text holds this (replies that come later add rows below it). */
	static View line(ListView list, String text) {
		// Starts past the header views and returns the first match. Throwing AssertionError makes
		// a missing row fail like any other assert inside eventually.
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++)
			if (((TextView) row(list, i).findViewById(R.id.item_message_content)).getText().toString().contains(text))
				return row(list, i);
		throw new AssertionError("no chat row with " + text);
	}

	/** The chat lines as shown, each image (level badge, gift) as "[img]". */
	static String chat(LivingRoomActivity room) throws Exception {
		poll();
		ListView list = room.chatHolder.listView;
		StringBuilder text = new StringBuilder();
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			SpannableStringBuilder line = new SpannableStringBuilder(
					((TextView) row(list, i).findViewById(R.id.item_message_content)).getText());
			// The spans are fetched before any replacement, and SpannableStringBuilder keeps each
			// span's bounds current as earlier ones are replaced, so every later start and end
			// still points at its own image; a badge before "Tom" yields "[img]Tom".
			for (ImageSpan image : line.getSpans(0, line.length(), ImageSpan.class))
				line.replace(line.getSpanStart(image), line.getSpanEnd(image), "[img]");
			// Non-breaking spaces become plain spaces, so expected lines can be written with
			// ordinary spaces.
			text.append(line.toString().replace('\u00a0', ' ')).append('\n');
		}
		return text.toString();
	}

	static void say(LivingRoomActivity room, String text) {
		((EditText) room.findViewById(R.id.room_input)).setText(text);
		room.findViewById(R.id.room_send).performClick();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void enterPlaysStreamAndShowsWhatAnotherUserSays() throws Exception {
		UserInfo tom = user(0);
		LivingRoomActivity room = open(501);
		assertEquals("Lily", room.titleText.getText().toString());
		ShadowVideoView video = shadowOf(room.videoView);
		assertEquals(server.store.fileUrl("live501.mp4"), video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		UserInfo ann = user(0);
		// Ann's line is sent from a second instance of room 501. The first instance must show it
		// directly after her welcome line, with nothing in between.
		say(open(501), "hello from " + ann.nickname);
		TestBackend.eventually(() -> {
			String text = chat(room);
			assertTrue(text, text.contains("欢迎 [img]" + tom.nickname + " 进入了房间"));
			assertTrue(text, text.contains("欢迎 [img]" + ann.nickname + " 进入了房间\n[img]" + ann.nickname + " 说： hello from "));
		});
	}

	@Test
	public void chatShowsSendingThenSentAndUserLinkAddressesIt() throws Exception {
		// Loads the face set first, so "[#smile#]" in the next message becomes an image and reads
		// back as "hi [img]".
		EventBus.getInstance().post(null, "load_face_data");
		UserInfo ann = user(0);
		LivingRoomActivity other = open(501);
		UserInfo tom = user(0);
		LivingRoomActivity room = open(501);
		say(other, "hi [#smile#]");
		// Waits for ChannelManager's items to be non-empty before checking the rendered chat.
		TestBackend.waitFor(() -> !ChannelManager.getInstance().getItems().isEmpty());
		TestBackend.waitFor(() -> chat(room).contains("说： hi [img]\n"));
		say(room, "first");
		ListView list = room.chatHolder.listView;
		// Right after the send, the row shows its progress indicator; it must be gone once the
		// backend accepts the message.
		assertEquals(View.VISIBLE, line(list, "first").findViewById(R.id.item_message_progress).getVisibility());
		TestBackend.eventually(() -> assertEquals(View.GONE,
				line(list, "first").findViewById(R.id.item_message_progress).getVisibility()));
		// Ann's name in her line opens her menu; its first button addresses the next chat to her
		TextView line = line(list, "hi ").findViewById(R.id.item_message_content);
		// The first clickable span in Ann's line is her name: its menu's first button must set the
		// target label to her.
		ClickableSpan[] links = ((Spannable) line.getText()).getSpans(0, line.getText().length(), ClickableSpan.class);
		links[0].onClick(line);
		popup().getContentView().findViewById(R.id.button_1).performClick();
		assertEquals("对 " + ann.nickname + " 说", ((TextView) room.findViewById(R.id.room_target)).getText().toString());
		say(room, "to you");
		// Checked from the other instance: both Tom's plain line and his line addressed to Ann
		// must reach her room.
		TestBackend.eventually(() -> {
			String text = chat(other);
			assertTrue(text, text.contains("[img]" + tom.nickname + " 说： first"));
			assertTrue(text, text.contains("[img]" + tom.nickname + " 对 [img]" + ann.nickname + " 说： to you"));
		});
	}

	@Test
	public void chatThatTheBackendRefusesShowsFailed() throws Exception {
		user(0);
		LivingRoomActivity room = open(501);
		// Replacing the session token makes the backend refuse the send, so the row must end with
		// the fail marker shown and no progress indicator.
		room.session.self.token = "expired";
		say(room, "lost");
		ListView list = room.chatHolder.listView;
		TestBackend.eventually(() -> {
			View failed = line(list, "lost");
			assertEquals(View.VISIBLE, failed.findViewById(R.id.item_message_fail).getVisibility());
			assertEquals(View.GONE, failed.findViewById(R.id.item_message_progress).getVisibility());
		});
	}

	/**
	 * Picks a gift of the gift list (as loaded by ChannelManager) and sends it, once the room's rank
	 * has loaded (the rank list drops a reload while it loads).
	 */
	static void sendGift(LivingRoomActivity room, int giftId) throws Exception {
		TestBackend.waitFor(() -> !ChannelManager.getInstance().giftList.isEmpty() && !rank(room).isEmpty());
		ListView gifts = room.giftHolder.rootView.findViewById(R.id.popup_footer_listview);
		// Matches each Gift's id. Rows are built with a null convert view, and a click on ll_item
		// picks that gift; there is no break, so every matching row gets clicked.
		for (int i = 0; i < ChannelManager.getInstance().giftList.size(); i++)
			if (((Gift) ChannelManager.getInstance().giftList.get(i)).id == giftId)
				row(gifts, i).findViewById(R.id.ll_item).performClick();
		room.findViewById(R.id.room_send_gift).performClick();
	}

	/**
	 * Each name is followed by a comma, so a check for "Lil," cannot be satisfied by the name
	 * "Lily".
	 */
	static String rank(LivingRoomActivity room) throws Exception {
		ListView list = room.rankView.rootView.findViewById(R.id.popup_gridview);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++)
			names.append(((TextView) row(list, i).findViewById(R.id.rank_name)).getText()).append(',');
		return names.toString();
	}

	@Test
	public void giftOfPickedCountLowersCoinsShowsInChatAndRanksTheSender() throws Exception {
		UserInfo tom = user(1000);
		LivingRoomActivity room = open(501);
		// the count button's numbered list: 10 (一心一意, 十全十美, ...)
		room.findViewById(R.id.room_gift_count).performClick();
		// Row 1 of the count popup is the count 10, which the button then shows as "×10".
		row(popup().getContentView().findViewById(R.id.list_view), 1).performClick();
		assertEquals("×10", ((TextView) room.findViewById(R.id.room_gift_count)).getText().toString());
		sendGift(room, 1);
		TestBackend.eventually(() -> assertEquals("礼物已送出", toast()));
		// 1000 coins falling to 900 means ten of gift 1 cost 100, that is 10 each in the store.
		assertEquals(900, coins(tom));
		TestBackend.eventually(() -> assertTrue(rank(room), rank(room).contains(tom.nickname + ",")));
		// The gift line names the sender, the anchor Lily and the count of 10.
		TestBackend.waitFor(() -> chat(room).contains("[img]" + tom.nickname + " 送给[img]Lily [img] 共10个"));
	}

	@Test
	public void ownersRankListsWhoGaveToTheRoomAndARowOpensTheProfile() throws Exception {
		// MainActivity is built first, and the profile intent is read from its shadow, not from
		// the room's.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		LivingRoomActivity room = open(503);
		TestBackend.eventually(() -> assertTrue(rank(room), rank(room).contains("Lily,")));
		ListView list = room.rankView.rootView.findViewById(R.id.popup_gridview);
		row(list, 0).findViewById(R.id.rank_item).performClick();
		// Runs the work the click posted, so the start has happened before the intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent profile = shadowOf(home).getNextStartedActivity();
		assertEquals(NewPersonInfoActivity.class.getName(), profile.getComponent().getClassName());
		// Only a positive userID is required; the exact id is not fixed.
		assertTrue(profile.getIntExtra("userID", 0) > 0);
	}

	@Test
	public void seatPopupCountsUpAndBuysSeats() throws Exception {
		UserInfo tom = user(1000);
		LivingRoomActivity room = open(501);
		View seatButton = ((android.view.ViewGroup) room.findViewById(R.id.room_seats)).getChildAt(0);
		seatButton.performClick();
		View content = popup().getContentView();
		// The seat row is the store's map and is read again after the purchase, so the later count
		// check depends on find returning the row the backend updates.
		Map<String, Object> seat = server.store.find("seats", "id", 601);
		long count = ((Number) seat.get("count")).longValue();
		// Example with count 3: the popup first asks for 30, one increase tap shows 50 coins, and
		// buying sets the count to 5 and takes 50 of Tom's 1000.
		assertEquals("抢座需要" + 10 * count, ((TextView) content.findViewById(R.id.popup_seatpurchase_max)).getText().toString());
		content.findViewById(R.id.popup_seatpurchase_increase).performClick();
		assertEquals((10 * (count + 2)) + "金币", ((TextView) content.findViewById(R.id.popup_seatpurchase_increase)).getText().toString());
		content.findViewById(R.id.popup_seatpurchase_confirm).performClick();
		TestBackend.eventually(() -> assertEquals("抢座成功", toast()));
		assertEquals(count + 2, ((Number) seat.get("count")).longValue());
		assertEquals(1000 - 10 * (count + 2), coins(tom));
	}

	@Test
	public void tooFewCoinsRefuseGiftAndSeat() throws Exception {
		UserInfo tom = user(50);
		LivingRoomActivity room = open(501);
		// With 50 coins, gift 2 is refused. The seat purchase is then refused too, and the balance
		// stays at 50.
		sendGift(room, 2);
		TestBackend.eventually(() -> assertEquals("余额不足", toast()));
		((android.view.ViewGroup) room.findViewById(R.id.room_seats)).getChildAt(1).performClick();
		popup().getContentView().findViewById(R.id.popup_seatpurchase_increase).performClick();
		popup().getContentView().findViewById(R.id.popup_seatpurchase_confirm).performClick();
		TestBackend.eventually(() -> assertEquals("微币不足", toast()));
		assertEquals(50, coins(tom));
	}

	@Test
	public void playerBarSwitchesModeLikesFollowsAndLeaves() throws Exception {
		UserInfo tom = user(0);
		LivingRoomActivity room = open(503);
		// Tapping the video shows the player bar as the latest popup. Its mode icon toggles the
		// video background to black and back to transparent.
		room.videoView.performClick();
		View bar = popup().getContentView();
		assertTrue(popup().isShowing());
		bar.findViewById(R.id.mode_icon).performClick();
		assertEquals(Color.BLACK, ((ColorDrawable) room.videoView.getBackground()).getColor());
		bar.findViewById(R.id.mode_icon).performClick();
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) room.videoView.getBackground()).getColor());
		bar.findViewById(R.id.like_icon).performClick();
		assertEquals(R.drawable.ic_like_on, shadowOf(((android.widget.ImageView) bar.findViewById(R.id.like_icon)).getDrawable()).getCreatedFromResId());
		bar.findViewById(R.id.favortie_button).performClick();
		TestBackend.eventually(() -> assertEquals("已关注主播", toast()));
		assertEquals(1, server.store.findAll("follows", "userId", tom.userId).size());
		// The single follow row must target user 1003, the id this test expects for room 503's
		// anchor.
		assertEquals(1003, ((Number) server.store.findAll("follows", "userId", tom.userId).get(0).get("targetId")).intValue());
		bar.findViewById(R.id.back_icon).performClick();
		assertFalse(popup().isShowing());
		// The back icon both hides the bar and finishes the room.
		assertTrue(room.isFinishing());
	}

	@Test
	public void shareSendsRoomThroughUmengWhichReportsNotSent() throws Exception {
		LivingRoomActivity room = open(503);
		room.findViewById(R.id.room_share).performClick();
		assertTrue(popup().isShowing());
		// The Umeng service keyed "com.umeng.share" holds what the share button set up: the title,
		// a target URL under the store's base URL, and the content text.
		UMImage media = UMServiceFactory.getUMSocialService("com.umeng.share").getShareMedia();
		assertEquals("Mia", media.getTitle());
		assertEquals(server.store.baseUrl + "share/room/503", media.getTargetUrl());
		assertEquals("Mia 正在直播", UMServiceFactory.getUMSocialService("com.umeng.share").getShareContent());
		popup().getContentView().findViewById(R.id.share_wechat).performClick();
		assertFalse(popup().isShowing());
		// Picking WeChat closes the panel and shows the not-sent toast.
		assertEquals("分享未发送", toast());
	}

	@Test
	public void formattedChatShowsTypedMarkupAsText() throws Exception {
		LivingRoomActivity room = open(501);
		ChatMessage said = new ChatMessage(new JSONObject().put("type", 1)
				.put("fromUser", new JSONObject().put("userId", 1002).put("nickname", "Tom"))
				.put("chat", new JSONObject().put("mode", 0).put("content", "<a href=\"1\">me</a>")));
		// Builds the line for a type-1 chat from user 1002 whose content is HTML markup.
		SpannableStringBuilder line = ChatMessageFormatter.buildMessage(room, said);
		// The markup ends the line as literal text, and the line's only clickable span is the one
		// counted below, so the anchor tag adds no link of its own.
		assertTrue(line.toString(), line.toString().endsWith("<a href=\"1\">me</a>"));
		assertEquals(1, line.getSpans(0, line.length(), ClickableSpan.class).length);
	}
}
