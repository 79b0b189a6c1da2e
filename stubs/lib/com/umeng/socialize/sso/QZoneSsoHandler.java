// Stand-in for Umeng Social SDK's QZoneSsoHandler (QZone SSO).
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
		super(5657, appId, appKey);
	}
}
