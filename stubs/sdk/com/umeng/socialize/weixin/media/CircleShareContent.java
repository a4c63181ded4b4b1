// Plain stand-in for the Umeng social SDK's WeChat Moments share content, written from the app's calls.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.ShareContent;

public class CircleShareContent extends ShareContent {
	public CircleShareContent() {
		super(SHARE_MEDIA.WEIXIN_CIRCLE);
	}
}
