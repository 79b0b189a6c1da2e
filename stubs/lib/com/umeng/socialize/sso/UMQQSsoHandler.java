// Stand-in for Umeng Social SDK's UMQQSsoHandler (QQ SSO).
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(5658, appId, appKey);
	}
}
