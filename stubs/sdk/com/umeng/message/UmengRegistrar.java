// Plain stand-in for the Umeng push SDK's UmengRegistrar, written from the app's calls:
// with no push service the device is never registered, so the id is empty.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		return "";
	}
}
