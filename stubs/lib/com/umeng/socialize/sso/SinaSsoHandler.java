// Stand-in for Umeng Social SDK's SinaSsoHandler (Sina Weibo SSO).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
	public SinaSsoHandler() {
		super(5650, null, null);
	}
}
