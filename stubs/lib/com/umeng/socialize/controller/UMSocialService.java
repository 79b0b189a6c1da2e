// Stand-in for Umeng Social SDK's UMSocialService: holds the share content; no share service is
// reachable here, so postShare reports to the listener that the share was not sent.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {
	public final String descriptor;
	private String shareContent;
	private UMImage shareMedia;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareMedia(UMImage media) {
		shareMedia = media;
	}

	public UMImage getShareMedia() {
		return shareMedia;
	}

	/**
	 * The real SDK sends the share and reports its outcome; this stub shares nothing and always
	 * reports ST_CODE_ERROR.
	 */
	public void postShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
			listener.onComplete(platform, StatusCode.ST_CODE_ERROR);
		}
	}
}
