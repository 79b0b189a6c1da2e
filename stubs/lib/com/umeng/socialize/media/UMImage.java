// Stand-in for Umeng Social SDK's UMImage: an image share item with title and target URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public final String imageUrl;
	private String title;
	private String targetUrl;

	public UMImage(Context context, String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}
}
