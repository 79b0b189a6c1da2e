/*
 * Renders each chat message as one list row, building an HTML string from the message type and
 * action and then turning it into spans shown in a TextView. Link markup from Html.fromHtml is
 * swapped for LinkSpan objects bound to a ChatLinkListener, and "[#...#]" tokens become scaled
 * emoji bitmaps. The plain-text markers in userPrefix, touserPrefix and giftPrefix become level
 * icons or the gift image. Icon sizes are derived once, in the constructor, from the height of the
 * 16-size text dimension. The giftBitmap field carries the gift image from the HTML-building step
 * to the span step within the same getView call. The Context must be a LivingRoomActivity, because
 * getView casts it to read the room's anchor.
 */
package com.hd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hd.helper.ImageLoadManager;
import com.hd.chat.image.ImageLoaderUtil;
import com.hd.chat.image.ProgressDrawables;
import com.hd.chat.image.ResourceUtil;
import com.hd.manager.ChannelManager;
import com.hd.model.ChatMessage;
import com.hd.model.Gift;
import com.hd.model.SendStatus;
import com.hd.model.UserInfo;
import com.hd.util.BitmapConverter;
import com.hd.util.RegexUtils;
import com.hd.util.ScreenUtils;
import com.hd.util.StringUtil;
import com.hd.view.ChatImageSpan;
import com.hd.view.LinkSpan;
import com.hd.wiwi.LivingRoomActivity;
import com.hd.wiwi.R;

import java.util.ArrayList;
import java.util.regex.Matcher;

/***
 * 消息适配器 支持html
 */
public class ChatMessageAdapter extends BaseAdapter {
	/**
	 * Marker placed before the sender's link when the sender is not a system user. In the final
	 * text its first occurrence is covered by a level icon span, or by a zero-size text span when
	 * no icon exists, so the marker characters never show as text.
	 */
	private String userPrefix = "user_.";
	/**
	 * Same marker role as userPrefix, but for the target user's link.
	 */
	private String touserPrefix = "touser_.";
	/**
	 * Marker placed where the gift picture goes; its first occurrence is covered by an image span
	 * built from giftBitmap.
	 */
	private String giftPrefix = "gift_.";

	/**
	 * The caller's list is kept by reference and read by position; every element is cast to
	 * ChatMessage.
	 */
	private ArrayList messages;
	private Context context;
	/**
	 * Written while a gift or lucky message's HTML is built and read later in the same getView
	 * call. It keeps the value from the last such message, so the two steps must stay together.
	 */
	private Bitmap giftBitmap;

	/**
	 * iconWidth x iconHeight is the size of ordinary user level icons; with baseSize 36 that is 36
	 * x 96.
	 */
	private int iconWidth;
	private int iconHeight;
	/**
	 * Target size for gift images and for the bundled picture used when giftId is 999.
	 */
	private int imageWidth;
	private int imageHeight;
	private int emojiWidth;
	private int emojiHeight;

	/**
	 * baseSize is one text line's height minus 3dp, and every icon size scales from it. smallSize
	 * is baseSize * 48 / 36; for example, baseSize 36 gives 48, and integer division truncates, so
	 * 40 gives 53.
	 */
	private int baseSize;
	private int smallSize;

	/**
	 * Sizes are fixed here, so a later change to screen density or text size needs a new adapter.
	 */
	public ChatMessageAdapter(Context context, ArrayList messages) {
		super();
		this.messages = messages;
		this.context = context;

		int size = context.getResources().getDimensionPixelOffset(
				R.dimen.dd_text_size_16);
		baseSize = measureTextHeight(size)
				- ScreenUtils.dip2px(context, 3.0F);
		smallSize = baseSize * 48 / 36;
		iconWidth = baseSize;
		iconHeight = baseSize * 96 / 36;

		imageWidth = baseSize;
		imageHeight = baseSize;
		emojiWidth = baseSize;
		emojiHeight = emojiWidth;

	}

	/**
	 * small chooses the anchor-level drawable, otherwise the user-level drawable, for the given
	 * level value. The bitmap is scaled to width x height and bottom-aligned. Returns null when
	 * the drawable yields no bitmap; callers then hide the marker.
	 */
	private ImageSpan createAvatarSpan(long icon, boolean small, int width,
			int height) {
		Bitmap bmp = null;
		if (small)
			bmp = BitmapConverter.drawableToBitmap(ProgressDrawables.getAnchorLevelDrawable(icon));
		else
			bmp = BitmapConverter.drawableToBitmap(ProgressDrawables.getLevelDrawable(icon));

		if (bmp == null) {
			return null;
		} else {
			Bitmap newopt = BitmapConverter.scale(bmp, width, height);
			return new ChatImageSpan(newopt, ImageSpan.ALIGN_BOTTOM);
		}
	}

	/**
	 * Scales an already loaded bitmap into a bottom-aligned span; a null bitmap gives null so the
	 * caller can fall back.
	 */
	private ImageSpan createBitmapSpan(Bitmap bitmap, int width, int height) {

		if (bitmap == null) {
			return null;
		} else {
			Bitmap newopt = BitmapConverter.scale(bitmap, width, height);
			return new ChatImageSpan(newopt, ImageSpan.ALIGN_BOTTOM);
		}
	}

	/**
	 * String.valueOf turns null into the text "null" before HTML escaping, so a missing field
	 * shows as that word rather than throwing.
	 */
	private static String escapeText(Object text) {
		return StringUtil.escapeHtml(String.valueOf(text));
	}

	/**
	 * ascent is negative, so descent - ascent is the full glyph height. For example, ascent -37.1
	 * and descent 9.8 give 46.9, which is rounded up to 47.
	 */
	public int measureTextHeight(float textSize) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);

	}

	@Override
	public int getCount() {
		return messages.size();

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Builds the row in three passes: the HTML string, the link and emoji spans, and then the
	 * marker icon spans. Every pass runs on each bind, so a recycled row is fully rebuilt.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChatMessage message = (ChatMessage) messages.get(position);

		ChatViewHolder vh = null;

		// New rows get a holder stored as the view's tag; recycled rows reuse that holder.
		if (convertView == null) {
			vh = new ChatViewHolder(this);
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.chat_item_message, parent, false);
			convertView.setTag(vh);

			vh.content = (TextView) convertView
					.findViewById(R.id.item_message_content);
			vh.failIcon = (ImageView) convertView.findViewById(R.id.item_message_fail);
			vh.image = (ImageView) convertView
					.findViewById(R.id.item_message_image);
			vh.progress = (ProgressBar) convertView
					.findViewById(R.id.item_message_progress);
		} else {
			vh = (ChatViewHolder) convertView.getTag();
		}
		// 重置view
		vh.image.setVisibility(View.GONE);
		// A recycled row keeps the last row's visibility, so the image, fail icon and progress are
		// hidden before this message decides what to show.
		vh.failIcon.setVisibility(View.GONE);
		vh.progress.setVisibility(View.GONE);
		vh.image.setVisibility(View.GONE);
		// 系统消息直接显示文本
		if (message.type == 4
				&& message.event.action.equals("system_msg")) {
			// System messages skip the whole HTML and span pipeline, so they get no links, emoji
			// or icons; a null text shows as "null".
			vh.content.setText("" + message.event.text);
		} else {
			// Only the sender's own messages show send state: a spinner while sending, and a fail
			// icon after failure.
			if (message.isSelf) {
				if (message.status == SendStatus.SENDING)
					vh.progress.setVisibility(View.VISIBLE);
				else if (message.status == SendStatus.FAIL)
					vh.failIcon.setVisibility(View.VISIBLE);
			}

			// Stays empty for any type, mode or action not matched below, which leaves the row
			// blank.
			String htmlMsg = "";
			// 用两个字段分别标记最终用户和目标用户
			UserInfo fromUser = message.getFromUser();
			UserInfo toUser = message.getToUser();

			String ufm, tufm;
			// The nickname is escaped before it is wrapped in link markup. System users get no
			// userPrefix, and therefore no level icon.
			String fromusername = StringUtil.escapeHtml(fromUser.nickname);
			ufm = StringUtil.buildUserLink(String.valueOf(fromUser.id),
					fromusername);
			if (!ImageLoadManager.isSystemUser(fromUser.id))
				ufm = userPrefix + ufm;
			// Without a target, tufm is empty, so formats that include it simply drop the target
			// part.
			if (toUser != null) {
				String tousername = StringUtil.escapeHtml(toUser.nickname);
				tufm = StringUtil.buildUserLink(String.valueOf(toUser.id),
						tousername);
				if (!ImageLoadManager.isSystemUser(toUser.id))
					tufm = touserPrefix + tufm;
			} else
				tufm = "";

			String msgHead = "";

			// Chat mode 0 shows only the sender. Mode 2 always names the target. Mode 1 names the
			// target only when the chat's target id is above 0. Any other mode leaves the head
			// empty.
			if (message.type == 1) {
				if (message.chat.mode == 2) {
					msgHead = ufm + "&nbsp;" + ResourceUtil.getString(R.string.uncle)
							+ "&nbsp;" + tufm + "&nbsp;说：";
				} else if (message.chat.mode == 0) {
					msgHead = ufm + "&nbsp;说：";
				} else if (message.chat.mode == 1) {
					if (message.chat.getToUser().id > 0) {
						msgHead = ufm + "&nbsp;"
								+ ResourceUtil.getString(R.string.vj_11) + "&nbsp;"
								+ tufm + "&nbsp;说：";
					} else
						msgHead = ufm + "&nbsp;说：";
				}
				// "&nbsp;" is used because Html.fromHtml collapses ordinary runs of whitespace.
				htmlMsg = msgHead + "&nbsp;" + escapeText(message.chat.content);
			} else if (message.type == 2) {
				// The badge is shown in parentheses after the name only when it is non-empty.
				String durationMsg = "";
				if (message == null || message.enter == null
						|| TextUtils.isEmpty(message.enter.badge))
					;
				else
					durationMsg = "(" + escapeText(message.enter.badge) + ")";

				// With an effect, the effect image is loaded synchronously from the enterEffects
				// entry for effectId. Any exception, such as a missing entry, is swallowed and the
				// image stays hidden.
				if (message.enter == null || message.enter.isNormal()) {
					htmlMsg = "欢迎 " + ufm + durationMsg + " "
							+ ResourceUtil.getString(R.string.vj_21);
				} else if (message.enter.hasEffect()) {
					htmlMsg = "欢迎 " + ufm + durationMsg + " "
							+ ResourceUtil.getString(R.string.vj_23)
							+ escapeText(message.enter.effectName) + ResourceUtil.getString(R.string.vj_21);
					Bitmap calculateInSampleSize = null;
					try {
						calculateInSampleSize = ImageLoaderUtil
								.loadBitmapSync(ChannelManager
										.getInstance()
										.enterEffects
										.get(message.enter.effectId).imageUrl);
					} catch (Exception e) {
						;
					}
					if (calculateInSampleSize != null) {
						vh.image.setVisibility(View.VISIBLE);
						vh.image.setImageBitmap(calculateInSampleSize);
					}
				} else {
					htmlMsg = "欢迎 " + ufm + durationMsg + " "
							+ ResourceUtil.getString(R.string.vj_21);
				}

			} else if (message.type == 4) {
				// Event messages are chosen by action string; an unknown action leaves htmlMsg
				// empty.
				if (message.event.action.equals("SendCosyseat")) {
					htmlMsg = ufm + ResourceUtil.getString(R.string.vj_20);

				} else if (message.event.action.equals("SendBan")) {
					htmlMsg = ufm + ResourceUtil.getString(R.string.vj_14) + tufm
							+ ResourceUtil.getString(R.string.vj_15);
				} else if (message.event.action.equals("SendFly")) {
					// SendFly removes line breaks so the message stays on one line; SendSpeaker
					// keeps them.
					htmlMsg = ufm + "&nbsp;说：" + escapeText(message.event.message.replace("\n", ""));
				} else if (message.event.action.equals("SendSpeaker")) {
					htmlMsg = ufm + "&nbsp;说：" + escapeText(message.event.message);
				} else if (message.event.action.equals("CommonPubMsg")) {
					htmlMsg = (toUser != null) ? ufm
							+ ResourceUtil.getString(R.string.vj_11) + tufm
							+ message.event.content : ufm + message.event.content;
				} else if (message.event.action.equals("SendGift")) {
					// giftId 999 always uses the bundled drawable, scaled here to imageWidth x
					// imageHeight. Other gifts use the gift map entry's iconUrl, or resourceUrl +
					// "gift" + id + ".png" when there is no entry (id 12 gives "gift12.png"). The
					// marker is used only if a bitmap loaded; otherwise the escaped giftName text
					// is used, and so it is when any exception is thrown.
					if (message.event.giftId == 999) {
						htmlMsg = ufm + " " + ResourceUtil.getString(R.string.vj_18)
								+ tufm + " " + giftPrefix + " 共"
								+ message.event.giftCount + "个";
						Bitmap temp = BitmapConverter.drawableToBitmap(ResourceUtil
								.getDrawable(R.drawable.welcome));
						giftBitmap = BitmapConverter.scale(temp, imageWidth,
								imageHeight);
					} else {
						try {
							Gift gift = ChannelManager
									.getInstance().gifts
									.get(message.event.giftId);
							if (gift == null) {
								giftBitmap = ImageLoaderUtil
										.loadBitmapSync(ChannelManager
												.getInstance().resourceUrl
												+ "gift"
												+ message.event.giftId
												+ ".png");

								if (giftBitmap != null) {

									htmlMsg = ufm + " "
											+ ResourceUtil.getString(R.string.vj_18)
											+ tufm + " " + giftPrefix
											+ " 共" + message.event.giftCount + "个";
								} else {
									htmlMsg = ufm + " "
											+ ResourceUtil.getString(R.string.vj_18)
											+ tufm + " " + escapeText(message.event.giftName)
											+ " 共" + message.event.giftCount + "个";

								}
							} else {
								giftBitmap = ImageLoaderUtil
										.loadBitmapSync(gift.iconUrl);

								if (giftBitmap != null) {

									htmlMsg = ufm + " "
											+ ResourceUtil.getString(R.string.vj_18)
											+ tufm + " " + giftPrefix + " 共"
											+ message.event.giftCount + "个";
								} else {
									htmlMsg = ufm + " "
											+ ResourceUtil.getString(R.string.vj_18)
											+ tufm + " " + escapeText(message.event.giftName) + "共"
											+ message.event.giftCount + "个";

								}
							}

						} catch (Exception e) {
							htmlMsg = ufm + " "
									+ ResourceUtil.getString(R.string.vj_18)
									+ tufm + " " + escapeText(message.event.giftName) + "共"
									+ message.event.giftCount + "个";
						}
					}
				} else if (message.event.action.equals("SendKick")) {
					htmlMsg = ufm + " " + ResourceUtil.getString(R.string.vj_14) + tufm
							+ ResourceUtil.getString(R.string.vj_17);
				} else if (message.event.action.equals("SendReplyBan")) {
					htmlMsg = ufm + ResourceUtil.getString(R.string.vj_14) + tufm
							+ ResourceUtil.getString(R.string.vj_16);
				} else if (message.event.action.equals("SendSong")) {
					// Removing userPrefix means a song message never shows the sender's level
					// icon. The target is shown as escaped plain text, not as a link.
					htmlMsg = ufm.replaceAll(userPrefix, "");
					if (message.event.songTarget != null) {
						tufm.replaceAll(touserPrefix, "");
						htmlMsg += " " + ResourceUtil.getString(R.string.vj_13) + " "
								+ escapeText(message.event.songTarget) + " "
								+ ResourceUtil.getString(R.string.vj_8) + " "
								+ escapeText(message.event.songName);
					} else {
						htmlMsg += " " + ResourceUtil.getString(R.string.vj_8) + " "
								+ escapeText(message.event.songName);
					}
				} else if (message.event.action.equals("SendSetManager")) {
					htmlMsg = ufm + " " + ResourceUtil.getString(R.string.vj_14) + " "
							+ tufm + ResourceUtil.getString(R.string.vj_22);
				} else if (message.event.action.equals("SendDeleteManager")) {
					htmlMsg = ufm + " " + ResourceUtil.getString(R.string.vj_14) + " "
							+ tufm + ResourceUtil.getString(R.string.vj_24);
				}
			} else if (message.type == 5) {
				// Lucky messages follow the same gift-image rules as SendGift. For example,
				// multiple 10 and times 2 render as "…10倍 X2次" after the gift.
				if (message.lucky.giftId == 999) {
					htmlMsg = ufm + " " + "喜中" + giftPrefix + message.lucky.multiple
							+ "倍 X" + message.lucky.times + "次";
					Bitmap temp = BitmapConverter.drawableToBitmap(ResourceUtil
							.getDrawable(R.drawable.welcome));
					giftBitmap = BitmapConverter.scale(temp, imageWidth,
							imageHeight);
				} else {
					Gift gift = ChannelManager.getInstance().gifts
							.get(message.lucky.giftId);
					if (gift == null) {
						giftBitmap = ImageLoaderUtil
								.loadBitmapSync(ChannelManager
										.getInstance().resourceUrl
										+ "gift"
										+ message.lucky.giftId
										+ ".png");

						if (giftBitmap != null) {

							htmlMsg = ufm + " " + "喜中" + giftPrefix
									+ message.lucky.multiple + "倍 X"
									+ message.lucky.times + "次";
						} else {
							htmlMsg = ufm + " " + "喜中" + escapeText(message.lucky.giftName)
									+ message.lucky.multiple + "倍 X"
									+ message.lucky.times + "次";
						}
					} else {
						giftBitmap = ImageLoaderUtil
								.loadBitmapSync(gift.iconUrl);

						if (giftBitmap != null) {

							htmlMsg = ufm + " " + "喜中" + giftPrefix
									+ message.lucky.multiple + "倍 X"
									+ message.lucky.times + "次";
						} else {
							htmlMsg = ufm + " " + "喜中" + escapeText(message.lucky.giftName)
									+ message.lucky.multiple + "倍 X" + message.lucky.times
									+ "次";
						}
					}
				}
			}

			// Setting the movement method turns the TextView's text into a Spannable, which the
			// cast below relies on. It also makes the link spans respond to taps.
			vh.content.setText(Html.fromHtml(htmlMsg));
			vh.content.setMovementMethod(LinkMovementMethod.getInstance());
			CharSequence text = vh.content.getText();
			int end = text.toString().length();
			Spannable sp = (Spannable) vh.content.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class); // 得到所有的超链接
			// The copy keeps the characters but drops every span, including fromHtml styling. Only
			// the link ranges are restored, as LinkSpans that know both users.
			SpannableStringBuilder ssb = new SpannableStringBuilder(text);
			ssb.clearSpans();
			for (URLSpan url : urls) {
				LinkSpan myURLSpan = new LinkSpan(url.getURL(), context);

				myURLSpan.setListener(new ChatLinkListener(this, fromUser, toUser));
				ssb.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// 处理emoji
			Matcher matcher = RegexUtils.getMatcher(ssb.toString(), "\\[#.*?#]"); // 表情
			// The reluctant pattern matches each "[#...#]" token separately, for example
			// "[#a#][#b#]" as two tokens. A token with no bitmap stays as plain text.
			while (matcher.find()) {
				// 取得匹配的个数，n+1
				int count = matcher.groupCount();
				// The pattern has no capture groups, so groupCount is 0 and the body runs once,
				// with group(0) as the whole token.
				for (int i = 0; i <= count; i++) {
					// 取得当前匹配表情在整个字符串中的位置
					int start = matcher.start();
					int end2 = matcher.end();
					String key = matcher.group(i);
					final String url = ChannelManager.getInstance()
							.getEmojiUrl(key);
					// The emoji is loaded synchronously while the row is bound, then scaled to
					// emojiWidth x emojiHeight and aligned to the baseline.
					Bitmap emoji = ImageLoaderUtil.loadBitmapSync(url);
					if (emoji != null) {
						Bitmap emojibmp = BitmapConverter.scale(emoji, emojiWidth,
								emojiHeight);
						ssb.setSpan(new ChatImageSpan(emojibmp,
								ImageSpan.ALIGN_BASELINE), start, end2,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
			// End Of emoji

			// 不是超链接处理头像和图片
			int index;
			ImageSpan span;
			// 非系統發送
			index = ssb.toString().indexOf(userPrefix);
			// Only the first occurrence is replaced. If the sender is the room's anchor, the
			// anchor-level icon at baseSize x smallSize is used; otherwise the user-level icon at
			// iconWidth x iconHeight. AbsoluteSizeSpan(0) hides the marker when no icon exists.
			if (index != -1) {
				// 主播使用主播等级图标
				if (((LivingRoomActivity) context).roomInfo.anchor.id == fromUser.id) {
					span = createAvatarSpan(((LivingRoomActivity) context).roomInfo.anchor.anchorLevel,
							true, baseSize, smallSize);
					if (span != null)
						ssb.setSpan(span, index, index + userPrefix.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					else
						ssb.setSpan(new AbsoluteSizeSpan(0), index, index + userPrefix.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					// 与缓存中的用户等级保持一致
					UserInfo cached = ChannelManager.getInstance().findUser(
							fromUser.id);
					// The higher of the cached and message levels wins in both objects. For
					// example, cached 5 and message 7 makes the cached user 7, while cached 9
					// raises the message's user to 9.
					if (cached != null) {
						if (cached.level > fromUser.level)
							fromUser.level = cached.level;
						else if (cached.level < fromUser.level)
							cached.level = fromUser.level;
					}

					span = createAvatarSpan(fromUser.level, false, iconWidth,
							iconHeight);
					if (span != null)
						ssb.setSpan(span, index, index + userPrefix.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					else
						ssb.setSpan(new AbsoluteSizeSpan(0), index, index + userPrefix.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				}
			}

			// 目标不是系統發送
			if (toUser != null) {
				// Same icon rules as the sender, applied to the target marker; it is checked only
				// when a target exists.
				index = ssb.toString().indexOf(touserPrefix);
				if (index != -1) {
					if (((LivingRoomActivity) context).roomInfo.anchor.id == toUser.id) {
						span = createAvatarSpan(((LivingRoomActivity) context).roomInfo.anchor.anchorLevel,
								true, baseSize, smallSize);
						if (span != null)
							ssb.setSpan(span, index,
									index + touserPrefix.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						else
							ssb.setSpan(new AbsoluteSizeSpan(0), index, index + touserPrefix.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					} else {
						UserInfo cached = ChannelManager.getInstance().findUser(
								toUser.id);
						if (cached != null) {
							if (cached.level > toUser.level)
								toUser.level = cached.level;
							else if (cached.level < toUser.level)
								cached.level = toUser.level;

						}

						span = createAvatarSpan(toUser.level, false, iconWidth,
								iconHeight);
						if (span != null)
							ssb.setSpan(span, index,
									index + touserPrefix.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						else
							ssb.setSpan(new AbsoluteSizeSpan(0), index, index + touserPrefix.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					}
				}
			}

			// For giftId 999 the bitmap is already scaled, so it is wrapped directly. Other gifts
			// go through createBitmapSpan, which scales giftBitmap to imageWidth x imageHeight.
			index = ssb.toString().indexOf(giftPrefix);
			if (index != -1) {
				if (message.type == 4) {
					if (message.event.giftId == 999) {
						ssb.setSpan(new ChatImageSpan(giftBitmap,
								ImageSpan.ALIGN_BOTTOM), index,
								index + giftPrefix.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						span = createBitmapSpan(giftBitmap, imageWidth,
								imageHeight);
						if (span != null)
							ssb.setSpan(span, index,
									index + giftPrefix.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						else
							ssb.setSpan(message.event.giftName, index,
									index + giftPrefix.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				} else if (message.type == 5) {
					if (message.lucky.giftId == 999) {
						ssb.setSpan(new ChatImageSpan(giftBitmap,
								ImageSpan.ALIGN_BOTTOM), index,
								index + giftPrefix.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						span = createBitmapSpan(giftBitmap, imageWidth,
								imageHeight);
						if (span != null)
							ssb.setSpan(span, index,
									index + giftPrefix.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						else
							ssb.setSpan(message.lucky.giftName, index,
									index + giftPrefix.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}

				}
			}

			// Replaces the fromHtml text with the span-built copy; the movement method set earlier
			// still applies.
			vh.content.setText(ssb);
		}
		return convertView;
	}

}
