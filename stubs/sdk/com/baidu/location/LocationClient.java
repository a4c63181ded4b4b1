// Plain stand-in for the Baidu location SDK's LocationClient, written from the app's calls.
// start() delivers one fix later on the main thread: Android's last known location, with city,
// district and street from android.location.Geocoder; without a fix, a location without a city.
package com.baidu.location;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private final Context mContext;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	// 仅在主线程读写
	private boolean mStarted;

	public LocationClient(Context context) {
		mContext = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	/**
	 * The options are ignored in this stub, unlike the Baidu SDK, which applies them, such as the
	 * coordinate type, the scan interval and whether to resolve an address.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		mStarted = true;
		// 反查地址可能较慢，放在工作线程；结果回到主线程交给监听者
		new Thread(new Runnable() {
			@Override
			public void run() {
				final BDLocation location = locate();
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!mStarted) {
							return;
						}
						for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
							listener.onReceiveLocation(location);
						}
					}
				});
			}
		}).start();
	}

	public void stop() {
		mStarted = false;
	}

	private BDLocation locate() {
		BDLocation result = new BDLocation();
		Location last = lastKnownLocation();
		if (last == null) {
			return result;
		}
		result.setLatitude(last.getLatitude());
		result.setLongitude(last.getLongitude());
		if (!Geocoder.isPresent()) {
			return result;
		}
		// 应用按中文城市名工作（如“杭州市”）
		Geocoder geocoder = new Geocoder(mContext, Locale.CHINA);
		try {
			List<Address> addresses = geocoder.getFromLocation(last.getLatitude(), last.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				result.city = address.getLocality();
				result.district = address.getSubLocality();
				result.street = address.getThoroughfare();
			}
		} catch (IOException e) {
			// 无地址：只有经纬度
		}
		return result;
	}

	// 各个可用定位源中最新的一次位置
	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		Location best = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			// 没有定位权限：当作没有定位
		}
		return best;
	}
}
