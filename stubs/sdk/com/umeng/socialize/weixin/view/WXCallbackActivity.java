// Plain stand-in for the Umeng social SDK's WeChat callback screen (base of the app's
// WXEntryActivity), written from the app's calls: it has no answer to handle and closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
