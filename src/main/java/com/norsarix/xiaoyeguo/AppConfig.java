/*
 * Holds the server endpoint constants, which are built from a base host that a system property can
 * override. It also keeps a lazily created shared instance and helpers that save the logged-in
 * user and the last location in one private SharedPreferences file. Login state comes only from
 * whether a token is stored, so setUserData must save a non-null token before getLoginSuccess
 * reports true. Location coordinates are written as strings and parsed back as doubles, while the
 * city is read separately with a resource default. The error-code collections stay null until
 * their init methods are called.
 */
package com.norsarix.xiaoyeguo;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.norsarix.xiaoyeguo.bean.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 配置对象
 */
public class AppConfig {

	// 开发模式
	public static final boolean LOG_DEBUG = BuildConfig.DEBUG;
	// 配置文件
	public final String CONFIG_FILE = "xiaoyeguo";
	// 服务器地址
	public static final boolean SERVICE_DEBUG = false;// 服务器开发模式
	// 服务器根地址，可由系统属性 xiaoyeguo.server 指定
	public static final String SERVER = System.getProperty("xiaoyeguo.server", "http://203.0.113.10");
	/**
	 * Chosen only when SERVICE_DEBUG is true, so with the flag false SERVICE_URL resolves to
	 * SERVICE_URL_PRO.
	 */
	public static final String SERVICE_URL_LOCAL = "http://192.168.1.111:8079/shopServer/com/shop/httpServer/accept.pajax";
	public static final String SERVICE_URL_PRO = SERVER + "/shopServer/com/shop/httpServer/accept.pajax";
	/**
	 * With SERVICE_DEBUG false this is SERVER followed by the accept.pajax path, and it is fixed
	 * when the class loads.
	 */
	public static final String SERVICE_URL = SERVICE_DEBUG ? SERVICE_URL_LOCAL
			: SERVICE_URL_PRO;
	// 优惠券地址
	public static final String COUPON_URL_LOCAL = "http://192.168.0.108:8079/shopServer/app/ticket/list.html?token=";
	public static final String COUPON_URL_PRO = SERVER + "/shopServer/app/ticket/list.html?token=";
	/**
	 * Ends in "token=", so callers append the token value directly to this string.
	 */
	public static final String COUPON_URL = SERVICE_DEBUG ? COUPON_URL_LOCAL
			: COUPON_URL_PRO;
	// 注册商家地址
	public static final String BUSINESS_URL = SERVER + "/shopServer/app/company/input.html";
	// 支付回调地址
	public static final String ALIPAY_NOTIFY_URL = SERVER + "/shopServer/com/shop/AlipayServer/verify.pajax";
	// 图片缓存目录
	public static String IMAGE_CACHE_PATH = "xiaoyeguo/imageloader/Cache";

	// SingleTon
	public static AppConfig mAppConfig = null;
	/**
	 * Static flags shared by the whole process; the constructor does not reset them.
	 */
	public static boolean mToken = false;// Token是否获取对的标志
	public static boolean mSetting = false;// Settin进入标志

	/**
	 * Maps an error-code string to its message text; null until initHttpErrorCode runs.
	 */
	public Map<String, String> mHttpErrorCode;// Http错误码
	/**
	 * Null until initNeedToastErrorCode runs, and that method creates it empty.
	 */
	public ArrayList<Integer> mNeedToastErrorCode;// 需要提示的Http错误码

	// 获取单例
	public static AppConfig getInstance() {
		// Created on the first call, then the same static object is returned by every later call.
		if (mAppConfig == null) {
			mAppConfig = new AppConfig();
		}
		return mAppConfig;
	}

	/**
	 * Both collections start null, so code reading them must first call the matching init method.
	 */
	public AppConfig() {
		mHttpErrorCode = null;
		mNeedToastErrorCode = null;
	}

	public void initNeedToastErrorCode() {
		mNeedToastErrorCode = new ArrayList<Integer>();
	}

	public void initHttpErrorCode() {
		// Each call replaces the map with a fresh one holding only the single built-in entry.
		mHttpErrorCode = new HashMap<String, String>();
		mHttpErrorCode.put("1000", "验证码错误");
	}

	/**
	 * 根据当前Context保存用户信息
	 * 
	 * @param context
	 */
	public void setUserData(Context context, UserData data) {
		// Every accessor opens the same file name in MODE_PRIVATE, so reads and writes all share
		// one preference store.
		SharedPreferences sp = context.getSharedPreferences(CONFIG_FILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("phone", data.getPhone());
		// On SharedPreferences, putString with a null value removes the key, so saving a null
		// token makes getLoginSuccess return false.
		editor.putString("token", data.getToken());
		editor.putString("password", data.getLoginPassword());
		editor.putString("discount_code", data.getDiscountCode());
		// commit writes synchronously; its boolean result is ignored.
		editor.commit();
	}

	/**
	 * 根据当前Context读取用户信息
	 * 
	 * @param context
	 * @return
	 */
	public UserData getUserData(Context context) {
		UserData data = new UserData();
		SharedPreferences sp = context.getSharedPreferences(CONFIG_FILE,
				Context.MODE_PRIVATE);
		// Missing keys return null, so before any save every field of the returned UserData is
		// null.
		data.setPhone(sp.getString("phone", null));
		data.setToken(sp.getString("token", null));
		data.setLoginPassword(sp.getString("password", null));
		data.setDiscountCode(sp.getString("discount_code", null));
		return data;
	}

	/**
	 * 获取Token一次登录成功后的Token和UserData一样
	 * 
	 * @param context
	 * @return
	 */
	public String getToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CONFIG_FILE,
				Context.MODE_PRIVATE);
		return sp.getString("token", null);
	}

	/**
	 * 是否已登录（是否存在Token）
	 * @param context
	 * @return
	 */
	public boolean getLoginSuccess(Context context) {
		// Any stored token, even an empty string, counts as logged in; only an absent key gives
		// false.
		String token = getToken(context);
		if(token == null){
			return false;
		}
		return true;
	}
	/**
	 * 缓存定位信息
	 * 
	 * @param context
	 * @param location
	 */
	public void setLocationCache(Context context, BDLocation location) {
		SharedPreferences sp = context.getSharedPreferences(CONFIG_FILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Coordinates are stored as text, for example 31.2 becomes "31.2", and getLocationCache
		// parses them back with Double.parseDouble.
		editor.putString("latitude", String.valueOf(location.getLatitude()))
				.putString("longitude", String.valueOf(location.getLongitude()))
				.putString("city", location.getCity())
				.putString("cityCode",String.valueOf(location.getCityCode()));
		editor.commit();
	}

	/**
	 * 获取缓存中的定位城市信息
	 * 
	 * @param context
	 */
	public String getCityCache(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CONFIG_FILE,
				Context.MODE_PRIVATE);
		// Returns the app_def_city resource string when no location has been cached yet.
		return sp.getString("city",
				context.getString(R.string.app_def_city));
	}

	
	/**
	 * 获取缓存中的定位信息
	 * 
	 * @param context
	 */
	public BDLocation getLocationCache(Context context) {
		BDLocation location = new BDLocation();
		SharedPreferences sp = context.getSharedPreferences(CONFIG_FILE,
				Context.MODE_PRIVATE);
		// 未缓存时保留新定位对象的默认值
		location.setLatitude(Double.parseDouble(sp.getString("latitude", String.valueOf(location.getLatitude()))));
		// Only the two coordinates are restored here; the city is read through getCityCache
		// instead.
		location.setLongitude(Double.parseDouble(sp.getString("longitude", String.valueOf(location.getLongitude()))));
		return location;
	}
}
