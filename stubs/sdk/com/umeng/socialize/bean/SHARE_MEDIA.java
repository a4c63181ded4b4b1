// Plain stand-in for the Umeng social SDK's SHARE_MEDIA, written from the app's calls:
// the share platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, RENREN, DOUBAN, TENCENT, SINA
}
