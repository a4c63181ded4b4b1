/*
 * Process-wide application object. onCreate stores the instance in a static field, creates one
 * Volley request queue, and sets up the ImageLoader singleton with memory and disk caching.
 * Callers reach all of this through getInstance, so it only works after onCreate has run; before
 * that, getInstance returns null. It also keeps a list of registered activities so exit can finish
 * them all in one call.
 */
package com.norsarix.xiaoyeguo;

import android.app.Activity;
import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用对象：Activity管理、Volley请求队列、图片加载
 */
public class MyApplication extends Application {

	private static MyApplication mInstance;
	/**
	 * Activities added by addActivity, in the order they were added. Nothing removes an activity
	 * except exit, and adding the same one twice stores it twice.
	 */
	private List<Activity> mActivityList = new LinkedList<Activity>();
	private RequestQueue mRequestQueue;
	private DisplayImageOptions mDisplayImageOptions;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		// A single queue is shared by every caller of addToRequestQueue.
		mRequestQueue = Volley.newRequestQueue(this);
		// 图片加载，磁盘缓存放在 AppConfig.IMAGE_CACHE_PATH
		mDisplayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		// UnlimitedDiskCache puts no size limit on the image directory under
		// AppConfig.IMAGE_CACHE_PATH. The same options object is the loader's default and is also
		// returned by getDisplayImageOptions.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(this,
						AppConfig.IMAGE_CACHE_PATH)))
				.defaultDisplayImageOptions(mDisplayImageOptions).build();
		// ImageLoader is a singleton, so getImageLoader only returns a configured loader once this
		// init has run.
		ImageLoader.getInstance().init(config);
	}

	public static MyApplication getInstance() {
		return mInstance;
	}

	/**
	 * 添加Activity，退出时一起关闭
	 */
	public void addActivity(Activity activity) {
		mActivityList.add(activity);
	}

	/**
	 * 关闭所有添加的Activity
	 */
	public void exit() {
		// Calls finish on each registered activity and then clears the list, so a second exit call
		// does nothing until new activities are added.
		for (Activity activity : mActivityList) {
			activity.finish();
		}
		mActivityList.clear();
	}

	public <T> void addToRequestQueue(Request<T> request) {
		mRequestQueue.add(request);
	}

	public ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	public DisplayImageOptions getDisplayImageOptions() {
		return mDisplayImageOptions;
	}
}
