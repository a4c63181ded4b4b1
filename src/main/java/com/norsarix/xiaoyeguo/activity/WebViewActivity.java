/*
 * Shows a web page inside the app. The title and URL come from intent extras and are applied once
 * the views are bound; the back control finishes the screen.
 */
package com.norsarix.xiaoyeguo.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norsarix.xiaoyeguo.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 网页界面：标题和地址由调用方传入
 */
@EActivity(R.layout.activity_webview)
public class WebViewActivity extends NetPostActivity {
	public static final String INTENT_TITLE = "WebViewActivity.title";
	public static final String INTENT_URL = "WebViewActivity.url";

	@Extra(INTENT_TITLE)
	String mTitle;
	@Extra(INTENT_URL)
	String mUrl;
	@ViewById
	TextView tvCommonTitle, tvCommonBack;
	@ViewById
	WebView wvMain;

	@AfterViews
	void initData() {
		// Both extras are injected by AndroidAnnotations before this method runs. The same keys
		// must be used by whoever starts the screen.
		tvCommonTitle.setText(mTitle);
		// 页面内的链接仍在本界面打开
		wvMain.setWebViewClient(new WebViewClient());
		wvMain.loadUrl(mUrl);
	}

	@Click
	void tvCommonBack() {
		finish();
	}
}
