/*
 * A share popup with buttons for WeChat, WeChat Moments, QQ, QZone and Sina Weibo plus a close
 * button, backed by the Umeng social service. The constructor gets the service, inflates and wires
 * the buttons, then registers the Sina SSO handler and the WeChat and QQ handlers. setShareData
 * loads text, image, title and link into the service, so it should be called before a share button
 * is tapped. Each share button closes the popup and posts the share, reporting the outcome to a
 * ShareResultListener.
 */
package com.hd.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.hd.log.Logger;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.hd.wiwi.R;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

	Activity activity;
	private UMSocialService shareService;

	private View closeButton;
	private View shareWeixinButton;
	private View shareWeixinCircleButton;
	private View shareQqButton;
	private View shareQzoneButton;
	private View shareSinaButton;

	public SharePopupWindow(Activity a) {
		super(a);
		activity = a;
		// Looked up by this descriptor string; content set later through setShareData is stored on
		// this service.
		shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
		initViews(a);
		shareService.getConfig().setSsoHandler(new SinaSsoHandler());
		configureSsoPlatforms();
	}

	private void configureSsoPlatforms() {
		/* 设置微信好友分享内容 */
		new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
				.addToSocialSDK();
		/* 设置微信朋友圈分享内容 */
		UMWXHandler circleHandler = new UMWXHandler(activity,
				"YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		// The second WeChat handler is switched to Moments, so friends and Moments each have their
		// own registered handler.
		circleHandler.setToCircle(true);
		circleHandler.addToSocialSDK();
		/* 设置QQ分享 */
		new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
		new QZoneSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
	}

	private void initViews(Context mContext) {
		View root = LayoutInflater.from(mContext).inflate(
				R.layout.popup_share, null);
		shareWeixinButton = root.findViewById(R.id.share_wechat);
		shareWeixinButton.setOnClickListener(this);
		shareWeixinCircleButton = root.findViewById(R.id.share_wechat_circle);
		shareWeixinCircleButton.setOnClickListener(this);
		shareQqButton = root.findViewById(R.id.share_qq);
		shareQqButton.setOnClickListener(this);
		shareQzoneButton = root.findViewById(R.id.share_qzone);
		shareQzoneButton.setOnClickListener(this);
		shareSinaButton = root.findViewById(R.id.share_sina);
		shareSinaButton.setOnClickListener(this);
		closeButton = root.findViewById(R.id.share_close);
		closeButton.setOnClickListener(this);
		this.setContentView(root);
		// Full screen width, height taken from the inflated content.
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// A PopupWindow needs a background to close on outside taps and the back key on older
		// Android; an empty BitmapDrawable gives one without drawing anything.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setTouchable(true);
	}

	/**
	 * Closes the popup first so it is gone when the SDK hands over to the chosen platform.
	 */
	private void shareTo(SHARE_MEDIA platform) {
		dismiss();
		shareService.postShare(activity, platform, new ShareResultListener(this));
	}

	/**
	 * The image string and the title go into one UMImage, and shareUrl becomes the link the shared
	 * item opens.
	 */
	public void setShareData(String shareTitle, String shareContent,
			String shareImages, String shareUrl) {
		shareService.setShareContent(shareContent);
		// 设置多媒体内容
		UMImage urlImage = new UMImage(activity, shareImages);
		urlImage.setTitle(shareTitle);
		Logger.debug("shareUrltoo", shareUrl);
		urlImage.setTargetUrl(shareUrl);
		shareService.setShareMedia(urlImage);
	}

	@Override
	public void onClick(View v) {
		// Ids not listed here are ignored.
		switch (v.getId()) {
		case R.id.share_close:
			dismiss();
			break;
		case R.id.share_qq:
			shareTo(SHARE_MEDIA.QQ);
			break;
		case R.id.share_wechat:
			shareTo(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.share_wechat_circle:
			shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.share_qzone:
			shareTo(SHARE_MEDIA.QZONE);
			break;
		case R.id.share_sina:
			shareTo(SHARE_MEDIA.SINA);
			break;
		}
	}
}
