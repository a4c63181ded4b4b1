// Plain stand-in for the device-id SDK's AidCallback, written from the app's calls
// (com.ut.device.UTDevice.getAidAsync): it is handed the aid once made.
package com.ut.device;

public interface AidCallback {
	/**
	 * @param eventId 0：aid 已生成
	 * @param aid
	 */
	void onAidEventChanged(int eventId, String aid);
}
