// Plain stand-in for the Umeng feedback SDK's FeedbackAgent, written from the app's calls:
// it opens the stand-in feedback screen, FeedbackActivity.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {
	private final Context mContext;

	public FeedbackAgent(Context context) {
		mContext = context;
	}

	public void startFeedbackActivity() {
		mContext.startActivity(new Intent(mContext, FeedbackActivity.class));
	}
}
