// Part of the plain stand-in for the Umeng social SDK, written from the app's calls:
// the content shared to one platform (base of WeiXinShareContent and CircleShareContent).
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public abstract class ShareContent {
	final SHARE_MEDIA platform;
	String content;
	String title;
	UMImage image;
	String targetUrl;

	protected ShareContent(SHARE_MEDIA platform) {
		this.platform = platform;
	}

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
