// Plain stand-in for the Umeng social SDK's WeChat handler, written from the app's calls:
// addToSocialSDK adds WEIXIN, or WEIXIN_CIRCLE after setToCircle(true), to the share platforms.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.ShareConfig;

public class UMWXHandler {
	private boolean mToCircle;

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
		mToCircle = toCircle;
	}

	public void addToSocialSDK() {
		ShareConfig.addPlatform(mToCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN);
	}
}
