// Stand-in for Umeng Social SDK's SHARE_MEDIA: the share targets.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Only some of the SDK's share targets.
	 */
	QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
