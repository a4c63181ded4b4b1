// Plain stand-in for the device-id SDK's UTDevice (called by com.ut.device.UTDevice), written from
// the app's calls: a device id made once and kept in the app's preferences.
package com.ta.utdid2.device;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

public class UTDevice {
	private static final String PREFS = "utdid";
	private static final String KEY = "utdid";

	public static synchronized String getUtdid(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String utdid = sp.getString(KEY, null);
		if (utdid == null) {
			utdid = UUID.randomUUID().toString();
			sp.edit().putString(KEY, utdid).commit();
		}
		return utdid;
	}
}
