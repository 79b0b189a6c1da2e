// Stand-in for Umeng Social SDK's SocializeListeners: the share result listener.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SocializeListeners {
	public interface SnsPostListener {
		void onStart();

		/** eCode is StatusCode.ST_CODE_SUCCESSED when the share was sent. */
		void onComplete(SHARE_MEDIA platform, int eCode);
	}
}
