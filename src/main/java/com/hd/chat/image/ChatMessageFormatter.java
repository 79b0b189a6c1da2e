/*
 * Turns a chat-room message into styled text for display. buildMessage first builds an HTML string
 * for the message type, with plain marker strings standing in for the sender avatar, the receiver
 * avatar and the gift image. It then parses the HTML, replaces its links with LinkSpans, and lays
 * emoticon, avatar and gift ImageSpans over the markers. Images come only from the disk cache
 * through ImageLoaderUtil.loadBitmapSync, so a first render may show text where a later one shows
 * a picture. The context must be a LivingRoomActivity whenever a sender or receiver marker is
 * present.
 */
package com.hd.chat.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;

import com.hd.manager.ChannelManager;
import com.hd.model.ChatMessage;
import com.hd.model.ItemInfo;
import com.hd.model.Product;
import com.hd.model.UserInfo;
import com.hd.util.BitmapConverter;
import com.hd.util.RegexUtils;
import com.hd.util.ScreenUtils;
import com.hd.util.StringUtil;
import com.hd.view.LinkSpan;
import com.hd.wiwi.LivingRoomActivity;
import com.hd.wiwi.R;

import java.util.regex.Matcher;

public class ChatMessageFormatter {
	/**
	 * Marker texts written into the built string and later covered by spans of exactly their
	 * length (6, 8 and 6 chars). Because "touser_." contains "user_.", the sender lookup relies on
	 * the sender's marker coming before the receiver's.
	 */
	private static String userTag = "user_.";
	private static String toUserTag = "touser_.";
	private static String giftTag = "gift_.";
	
	/**
	 * Avatar spans are scaled to 1x1 dp and gift images to 45x40 dp, converted with dip2px.
	 */
	static int avatarHeight = 1;
	static int avatarWidth  = 1;
	static int giftHeight = 40;
	static int giftWidth  = 45;
	/**
	 * Returns a new builder on each call. The sub-object matching msg.type (pubMsg, enterMsg,
	 * serverMsg or comboMsg) must be non-null, and so must the sender, except on the system_msg
	 * shortcut. An unknown type or command leaves msgContent empty and yields empty text.
	 */
	public static SpannableStringBuilder buildMessage(final Context context, ChatMessage msg) {
		SpannableStringBuilder ssb;
		Bitmap giftBitmap = null;
		// System messages skip HTML parsing and all spans, so the server text is returned as is.
		// The type check runs first, so serverMsg is only read for type 4.
		if(msg.type == 4 && msg.serverMsg.cmd.equals("system_msg"))
		{
			ssb = new SpannableStringBuilder(msg.serverMsg.text);
			return ssb;
		}
		String msgContent = "";
		String giftImgUrl = "";
		String nameStr = "";
		String toNameStr = "";
		UserInfo user = msg.getSender();
		UserInfo toUser = msg.getReceiver();
		// The name is formatted, wrapped by toUserLink with the user id, and prefixed with the
		// avatar marker unless hidesAvatar returns true.
		nameStr = StringUtil.formatName(user.nickname);
		nameStr = StringUtil.toUserLink(String.valueOf(user.userId), nameStr);
		if(!StringUtils.hidesAvatar(user.userId))nameStr = userTag + nameStr;
		
		// toNameStr stays empty when there is no receiver, so the templates below simply leave it
		// out.
		if(toUser != null){
			toNameStr = StringUtil.formatName(toUser.nickname);
			toNameStr  = StringUtil.toUserLink(String.valueOf(toUser.userId), toNameStr);
			if(!StringUtils.hidesAvatar(toUser.userId))toNameStr = toUserTag + toNameStr;
		}
		if(msg.type == 1)
		{
			// targetType 2 is private and 0 is public. For 1, a receiver id of zero or below falls
			// back to the public wording, so receiver id 0 gives the same text as targetType 0.
			if (msg.pubMsg.targetType == 2) {
				msgContent = nameStr + " " + ResourceUtil.getString(R.string.privately) + " " + toNameStr + " " + ResourceUtil.getString(R.string.say2) + " ";
			}else if(msg.pubMsg.targetType == 0){
				msgContent = nameStr + " " + ResourceUtil.getString(R.string.say) + " ";
			}else if(msg.pubMsg.targetType == 1){
				if(msg.pubMsg.getReceiver().userId <= 0)
				{
					msgContent = nameStr + " " + ResourceUtil.getString(R.string.say) + " ";
				}else{
					msgContent = nameStr + " " + ResourceUtil.getString(R.string.privately) + " " + toNameStr + " " + ResourceUtil.getString(R.string.say) + " ";
				}
			}
			// Only the user-written content is escaped, so its markup shows as literal text while
			// the name links stay live HTML.
			msgContent += StringUtil.escapeHtml(msg.pubMsg.content);
		}
		else if(msg.type == 2)
		{
			if(msg.enterMsg.isPlain()){
				msgContent = nameStr +  " " + ResourceUtil.getString(R.string.comesIn);
			}
			else if(msg.enterMsg.hasItem()){
				msgContent = nameStr +  " " + ResourceUtil.getString(R.string.come_by) + msg.enterMsg.itemName + ResourceUtil.getString(R.string.comesIn);
				// The text is already set, so any failure in the item lookup or load is swallowed
				// and only the cache warm-up is lost.
				try{
					giftImgUrl = ((ItemInfo) ChannelManager.getInstance().itemMap.get(msg.enterMsg.itemId)).imageUrl;
					// result unused: a cache miss starts a background download
					ImageLoaderUtil.loadBitmapSync(giftImgUrl);
				}catch (Exception e) {
				}
			}else{
				msgContent = nameStr + " " + ResourceUtil.getString(R.string.comesIn);
			}
		}
		else if(msg.type == 4)
		{
			if(msg.serverMsg.cmd.equals("SendCosyseat"))
			{
				msgContent =  nameStr + ResourceUtil.getString(R.string.grab_sofa);
			}
			else if(msg.serverMsg.cmd.equals("SendBan"))
			{
				msgContent =  nameStr + ResourceUtil.getString(R.string.let) + toNameStr + ResourceUtil.getString(R.string.banned);
			}
			else if(msg.serverMsg.cmd.equals("SendFly"))
			{
				msgContent =  nameStr + ResourceUtil.getString(R.string.say) + StringUtil.escapeHtml(msg.serverMsg.content);
			}
			else if(msg.serverMsg.cmd.equals("SendSpeaker"))
			{
				msgContent =  nameStr + ResourceUtil.getString(R.string.say) + StringUtil.escapeHtml(msg.serverMsg.content);
			}
			else if(msg.serverMsg.cmd.equals("CommonPubMsg"))
			{
				if(toUser != null)
				{
					// pubContent is appended without escaping, so Html.fromHtml interprets any
					// markup it holds.
					msgContent =  nameStr + ResourceUtil.getString(R.string.privately) + toNameStr + msg.serverMsg.pubContent;
				}else{
					msgContent =  nameStr + msg.serverMsg.pubContent;
				}
			}
			else if(msg.serverMsg.cmd.equals("SendGift"))
			{
				// Gift id 999 always uses the bundled baoxiang drawable, scaled here to 45x40 dp.
				// The gift step at the end wraps it without scaling it again.
				if(msg.serverMsg.giftId==999)
				{
					msgContent = nameStr + " " + ResourceUtil.getString(R.string.send) + toNameStr + msg.serverMsg.giftCount + "x" + giftTag;
					Bitmap srcBmp = BitmapConverter.toBitmap(ResourceUtil.getDrawable(R.drawable.baoxiang));
					giftBitmap = BitmapConverter.scale(srcBmp, ScreenUtils.dip2px(context, giftWidth), ScreenUtils.dip2px(context, giftHeight));

				}
				else
				{
					// The gift marker is written only when a bitmap was found; otherwise giftName
					// is shown as text and the gift step finds no marker. The URL comes from the
					// gift map, or is resourceUrl + "gift" + id + ".png" for an unknown id, so id
					// 12 gives resourceUrl + "gift12.png".
					try{
						Product giftInfo;
						giftInfo = (Product) ChannelManager.getInstance().giftMap.get(msg.serverMsg.giftId);
						if(giftInfo==null){
						    giftBitmap = ImageLoaderUtil.loadBitmapSync(ChannelManager.getInstance().resourceUrl+"gift"+msg.serverMsg.giftId+".png");
							if(giftBitmap!=null)msgContent = nameStr + " " + ResourceUtil.getString(R.string.send) + toNameStr + msg.serverMsg.giftCount + "x" + giftTag; 
							else msgContent = nameStr + " " + ResourceUtil.getString(R.string.send) + toNameStr + msg.serverMsg.giftCount + "x" + msg.serverMsg.giftName;
						}
						else{
							giftBitmap = ImageLoaderUtil.loadBitmapSync(giftInfo.imageUrl);
							if(giftBitmap!=null)msgContent = nameStr + " " + ResourceUtil.getString(R.string.send) + toNameStr + msg.serverMsg.giftCount + "x" + giftTag; 
							else msgContent = nameStr + " " + ResourceUtil.getString(R.string.send) + toNameStr + msg.serverMsg.giftCount + "x" + msg.serverMsg.giftName;
						}
					}catch(Exception e){
						// Any exception, such as a giftMap value that is not a Product, falls back
						// to the plain gift-name text.
						msgContent = nameStr + " " + ResourceUtil.getString(R.string.send) + toNameStr + msg.serverMsg.giftCount + "x" + msg.serverMsg.giftName;
					}
					
				}
			}
			else if(msg.serverMsg.cmd.equals("SendKick"))
			{
				msgContent =  nameStr + " " + ResourceUtil.getString(R.string.let) + toNameStr +  ResourceUtil.getString(R.string.kicked);
			}
			else if(msg.serverMsg.cmd.equals("SendReplyBan"))
			{
				msgContent =  nameStr + ResourceUtil.getString(R.string.let) + toNameStr + ResourceUtil.getString(R.string.allowed_sent);
			}
			else if(msg.serverMsg.cmd.equals("SendSong"))
			{
				// Song notices carry no avatar, so the marker is stripped from the sender name.
				// replaceAll reads the tag as a regex, and its "." also matches the literal dot,
				// so the whole marker goes. The receiver is the escaped songReceiver string, not a
				// user link.
				String userName = nameStr.replaceAll(userTag, "");
				if(msg.serverMsg.songReceiver!=null){
					toNameStr = toNameStr.replaceAll(toUserTag, "");
					msgContent =  userName + " " + ResourceUtil.getString(R.string.orderSongBy) + " " + StringUtil.escapeHtml(msg.serverMsg.songReceiver) + " " + ResourceUtil.getString(R.string.picked_song) + " " + StringUtil.escapeHtml(msg.serverMsg.songName);
				}else{
					msgContent =  userName + " " + ResourceUtil.getString(R.string.picked_song) + " " + StringUtil.escapeHtml(msg.serverMsg.songName);
				}
			}
			else if(msg.serverMsg.cmd.equals("SendSetManager"))
			{
				msgContent =  nameStr + " " + ResourceUtil.getString(R.string.let) + " " + toNameStr + ResourceUtil.getString(R.string.set_manager);
			}
			else if(msg.serverMsg.cmd.equals("SendDeleteManager"))
			{
				msgContent =  nameStr + " " + ResourceUtil.getString(R.string.let) + " " + toNameStr + ResourceUtil.getString(R.string.remove_manager);
			}
			
		}
		else if(msg.type == 5)
		{
			if(msg.comboMsg.giftId==999)
			{
				// The combo text joins the name, the marker (or gift name), the multiple and the
				// times. For example, multiple 10 and times 3 end in "10倍 X3次". The 999 case
				// matches the SendGift one.
				msgContent =  nameStr + " 喜中" + giftTag + msg.comboMsg.multiple + "倍 X" + msg.comboMsg.times+ "次";	
				Bitmap srcBmp = BitmapConverter.toBitmap(ResourceUtil.getDrawable(R.drawable.baoxiang));
				giftBitmap = BitmapConverter.scale(srcBmp, ScreenUtils.dip2px(context, giftWidth), ScreenUtils.dip2px(context, giftHeight));
			}
			else
			{
				// Unlike the SendGift branch, exceptions from this lookup or load are not caught
				// here.
				Product giftInfo = (Product) ChannelManager.getInstance().giftMap.get(msg.comboMsg.giftId);
				if(giftInfo==null){
					 giftBitmap = ImageLoaderUtil.loadBitmapSync(ChannelManager.getInstance().resourceUrl+"gift"+msg.comboMsg.giftId+".png");
					if(giftBitmap!=null)msgContent = nameStr + " 喜中" + giftTag + msg.comboMsg.multiple + "倍 X" + msg.comboMsg.times+ "次";
					else msgContent = nameStr + " 喜中" + msg.comboMsg.giftName + msg.comboMsg.multiple + "倍 X" + msg.comboMsg.times+ "次";
				}
				else
				{
					 giftBitmap = ImageLoaderUtil.loadBitmapSync(giftInfo.imageUrl);
					 if(giftBitmap!=null)
					msgContent = nameStr + " 喜中" + giftTag + msg.comboMsg.multiple + "倍 X" + msg.comboMsg.times+ "次";
					else msgContent = nameStr +  " 喜中" + msg.comboMsg.giftName + msg.comboMsg.multiple + "倍 X" + msg.comboMsg.times+ "次";	
				}
			}
			
		}
		
		// After parsing, every span is cleared and only the links are put back, as LinkSpans that
		// each carry a ChatLinkListener holding both users. Any other formatting from the HTML is
		// therefore dropped. Offsets are read from sp and stay valid, because clearSpans leaves
		// the text unchanged.
		final Spanned html = Html.fromHtml(msgContent);
		int len = html.toString().length();
		Spannable sp = (Spannable)html;
		URLSpan[] spans = sp.getSpans(0, len, URLSpan.class);
		ssb = new SpannableStringBuilder(html);
		ssb.clearSpans();
		for (URLSpan span : spans) {
		    LinkSpan l 	= new LinkSpan(span.getURL(), context);
		    l.setListener(new ChatLinkListener(user, toUser));
		    ssb.setSpan(l, sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		// The lazy pattern matches each shortest [#...#] run, so "[#a#][#b#]" yields two matches,
		// 0-5 and 5-10. It has no groups, so the inner loop runs once, using group(0), the whole
		// match, as the emoticon key. The string snapshot stays in step because setSpan never
		// changes the text. On a cache miss the token stays as plain text.
		for (Matcher matcher = RegexUtils.matcher(ssb.toString(), "\\[#.*?#]"); matcher.find();) {
			int groupCount = matcher.groupCount();
			for(int i = 0; i <= groupCount; i++)   {         
				int start = matcher.start();  
				int end  = matcher.end();
				String paddingStr = matcher.group(i);
				
				Bitmap emoticonBitmap = null;	
				// Emoticons are drawn at 40x40 dp.
				float emotionWidth  = 40.0F;
				float emotionHeight = 40.0F;
				emoticonBitmap = ImageLoaderUtil.loadBitmapSync(ChannelManager.getInstance().getEmoticonUrl(paddingStr));
				
				if(emoticonBitmap != null){
					Bitmap emoticonBitmapScaled = BitmapConverter.scale(emoticonBitmap, ScreenUtils.dip2px(context, emotionWidth), ScreenUtils.dip2px(context, emotionHeight));
					ImageSpan imageSpan = new ImageSpan((Bitmap)emoticonBitmapScaled, DynamicDrawableSpan.ALIGN_BASELINE);			
					ssb.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		int begin;
		//AVATAR
		begin = ssb.toString().indexOf(userTag); 
		// For the signed-in user the avatar comes from session.self.rank; for others it comes from
		// user.level. When no bitmap is available, a size-0 span hides the marker text instead.
		if(begin != -1){
			if(((LivingRoomActivity)context).session.self.userId == user.userId){
				ImageSpan span = avatarSpan(((LivingRoomActivity)context).session.self.rank, true,avatarWidth,avatarHeight);
				if(span != null)
					ssb.setSpan(span, begin, begin+userTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				else 
					ssb.setSpan(new AbsoluteSizeSpan(0), begin, begin+userTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else{
				ImageSpan span = avatarSpan(user.level, false,avatarWidth,avatarHeight);
				if(span != null)
					ssb.setSpan(span, begin, begin+userTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);		
				else 
					ssb.setSpan(new AbsoluteSizeSpan(0), begin, begin+userTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		
		
		
		//to AVATAR
		if(toUser != null){
			// The same rule applies to the receiver, searched only when a receiver exists.
			begin = ssb.toString().indexOf(toUserTag);
			if(begin != -1){
				if(((LivingRoomActivity)context).session.self.userId == toUser.userId){
					ImageSpan span = avatarSpan(((LivingRoomActivity)context).session.self.rank, true,avatarWidth,avatarHeight);
					if(span != null)
						ssb.setSpan(span, begin, begin+toUserTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					else
						ssb.setSpan(new AbsoluteSizeSpan(0), begin, begin+toUserTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				else{
					ImageSpan span = avatarSpan(toUser.level, false,avatarWidth,avatarHeight);
					if(span != null)
						ssb.setSpan(span, begin, begin+toUserTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					else
						ssb.setSpan(new AbsoluteSizeSpan(0), begin, begin+toUserTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}			
		}
		
		//GIFT
		begin = ssb.toString().indexOf(giftTag);
		// Non-999 gifts write the marker only when giftBitmap was non-null, so in that path
		// bitmapSpan gets a bitmap to scale.
		if(begin != -1){
			if(msg.type == 4){
				if(msg.serverMsg.giftId ==999){
					// 999 bitmaps were already scaled when built, so they are wrapped directly.
					ImageSpan span = new ImageSpan(giftBitmap,DynamicDrawableSpan.ALIGN_BOTTOM);
					ssb.setSpan(span, begin, begin+giftTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				else{
					ImageSpan span = bitmapSpan(giftBitmap,giftWidth,giftHeight);
					if(span != null)
						ssb.setSpan(span, begin, begin+giftTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					else ssb.setSpan(msg.serverMsg.giftName, begin, begin+giftTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			else if(msg.type == 5)
			{
				if(msg.comboMsg.giftId ==999){
					ImageSpan span = new ImageSpan(giftBitmap,DynamicDrawableSpan.ALIGN_BOTTOM);
					ssb.setSpan(span, begin, begin+giftTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				else{
					ImageSpan span = bitmapSpan(giftBitmap,giftWidth,giftHeight);
					if(span != null)
						ssb.setSpan(span, begin, begin+giftTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					else ssb.setSpan(msg.comboMsg.giftName, begin, begin+giftTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		return ssb;
	}
	/**
	 * Builds the image placed over an avatar marker. buildMessage passes a rank or level as
	 * userid, and myself picks the self or the other-user drawable from ProgressDrawables. The
	 * bitmap is scaled to width×height dp using the application context. Returns null when no
	 * bitmap results, which the caller turns into a hidden marker.
	 */
	public static ImageSpan avatarSpan(long userid, boolean myself, int width,int height){
		ImageSpan ims;
		Bitmap emoticonBitmap;
		
		if(myself) 	emoticonBitmap = BitmapConverter.toBitmap(ProgressDrawables.getSelfDrawable(userid));
		else 		emoticonBitmap = BitmapConverter.toBitmap(ProgressDrawables.getUserDrawable(userid));
			
		if(emoticonBitmap == null){
			ims = null;
		}else{			
			Bitmap emoticonBitmapScaled = BitmapConverter.scale(emoticonBitmap, ScreenUtils.dip2px(ResourceUtil.getContext(), width), ScreenUtils.dip2px(ResourceUtil.getContext(), height));
			ims = new ImageSpan(emoticonBitmapScaled, DynamicDrawableSpan.ALIGN_BASELINE);			
		}
		return ims;
	}
	//chat room bitmap
	public static ImageSpan bitmapSpan(Bitmap bitmap, int roomWidth,int roomHeight){
		// Scales the bitmap to roomWidth×roomHeight dp and aligns it to the line bottom. A null
		// bitmap gives null, so the caller can fall back.
		ImageSpan ims;
		Bitmap emoticonBitmap = bitmap;
			
		if(emoticonBitmap == null){
			ims = null;
		}else{			
			Bitmap emoticonBitmapScaled = BitmapConverter.scale(emoticonBitmap, ScreenUtils.dip2px(ResourceUtil.getContext(), roomWidth), ScreenUtils.dip2px(ResourceUtil.getContext(), roomHeight));
			ims = new ImageSpan(emoticonBitmapScaled, DynamicDrawableSpan.ALIGN_BOTTOM);
		}
		return ims;
	}
	
}
