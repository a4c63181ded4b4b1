// Plain stand-in for the Umeng update SDK's UmengUpdateAgent, written from the app's calls:
// it checks for nothing and only logs.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	public static void silentUpdate(Context context) {
		Log.d("UmengUpdateAgent", "silentUpdate");
	}
}
