/*
 * A share callback that shows one toast in owner.activity once the post completes.
 */
package com.hd.view;

import android.widget.Toast;

import com.hd.wiwi.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;

/** Says whether the share was sent. */
class ShareResultListener implements SocializeListeners.SnsPostListener {
	final SharePopupWindow owner;

	ShareResultListener(SharePopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
		// the result alone is shown
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode) {
		// Only ST_CODE_SUCCESSED counts as sent; any other code, on any platform, gives the
		// not-sent message.
		Toast.makeText(owner.activity, eCode == StatusCode.ST_CODE_SUCCESSED ? R.string.share_sent
				: R.string.share_not_sent, Toast.LENGTH_SHORT).show();
	}
}
