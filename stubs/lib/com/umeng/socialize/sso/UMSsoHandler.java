// Stand-in for Umeng Social SDK's UMSsoHandler: a platform's single sign-on handler, registered in
// SocializeConfig under its request code. No platform is reachable here: a callback is only recorded.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
	public final String appId;
	public final String appKey;
	private final int requestCode;
	public int lastResultCode;

	protected UMSsoHandler(int requestCode, String appId, String appKey) {
		this.requestCode = requestCode;
		this.appId = appId;
		this.appKey = appKey;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	/**
	 * The real SDK finishes the sign-on from data; this stub only keeps resultCode.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		lastResultCode = resultCode;
	}
}
