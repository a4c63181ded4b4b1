// Plain stand-in for the device-id SDK's aid maker (called by com.ut.device.UTDevice), written from
// the app's calls: the aid is a SHA-256 hash (hex) of package name, signature and device id.
package com.ta.utdid2.a;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import android.content.Context;

import com.ut.device.AidCallback;

public class a {
	private static a sInstance;

	public static synchronized a a(Context context) {
		if (sInstance == null) {
			sInstance = new a();
		}
		return sInstance;
	}

	public String a(String pkgName, String sign, String utdid) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] hash = digest.digest((pkgName + "|" + sign + "|" + utdid).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	// 回调在工作线程
	public void a(final String pkgName, final String sign, final String utdid, final AidCallback cb) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				cb.onAidEventChanged(0, a(pkgName, sign, utdid));
			}
		}).start();
	}
}
