// Plain stand-in for the Umeng social SDK's UMSocialService, written from the app's calls:
// it keeps the content given per platform, and openShare shows a plain choice of the platforms
// added and not removed, each with the title of its content. Choosing one sends nothing.
package com.umeng.socialize.controller;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMSocialService {
	private final Map<SHARE_MEDIA, ShareContent> mMedia = new EnumMap<SHARE_MEDIA, ShareContent>(SHARE_MEDIA.class);

	UMSocialService() {
	}

	public void setShareMedia(ShareContent media) {
		mMedia.put(media.platform, media);
	}

	public ShareConfig getConfig() {
		return ShareConfig.INSTANCE;
	}

	// 第二个参数不用
	public void openShare(Activity activity, boolean flag) {
		List<String> items = new ArrayList<String>();
		for (SHARE_MEDIA platform : ShareConfig.platforms) {
			String item = platform == SHARE_MEDIA.WEIXIN_CIRCLE ? "微信朋友圈" : "微信";
			ShareContent media = mMedia.get(platform);
			if (media != null && media.title != null) {
				item += "：" + media.title;
			}
			items.add(item);
		}
		new AlertDialog.Builder(activity)
				.setTitle("分享到")
				.setItems(items.toArray(new String[items.size()]), null)
				.show();
	}
}
