// Plain stand-in for the Umeng push SDK's PushAgent, written from the app's calls:
// there is no push service; it only logs.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
	private static final String TAG = "PushAgent";
	private static PushAgent sInstance;

	public static synchronized PushAgent getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PushAgent();
		}
		return sInstance;
	}

	public void enable() {
		Log.d(TAG, "enable");
	}

	public void onAppStart() {
		Log.d(TAG, "onAppStart");
	}
}
