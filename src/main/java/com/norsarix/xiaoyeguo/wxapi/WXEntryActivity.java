package com.norsarix.xiaoyeguo.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信sdk回调界面
 */

public class WXEntryActivity extends WXCallbackActivity {
}
