// Part of the plain stand-in for the Umeng social SDK, written from the app's calls:
// the share platforms, added by UMWXHandler.addToSocialSDK and removed through
// UMSocialService.getConfig(); shared by the whole app.
package com.umeng.socialize.controller;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareConfig {
	static final ShareConfig INSTANCE = new ShareConfig();
	static final Set<SHARE_MEDIA> platforms = EnumSet.noneOf(SHARE_MEDIA.class);

	public static void addPlatform(SHARE_MEDIA platform) {
		platforms.add(platform);
	}

	public void removePlatform(SHARE_MEDIA... removed) {
		platforms.removeAll(Arrays.asList(removed));
	}
}
