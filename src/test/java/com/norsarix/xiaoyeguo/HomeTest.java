/*
 * Drives the home tab against the shared shop server. It covers banners and goods for the current
 * city, a pull-down reload, a location fix resolved through a replaced Geocoder, a cached city
 * without a fix, choosing another city, and the two home buttons. Goods are identified by tapping
 * each row's image and reading the goods bean from the detail intent that the tap records, so the
 * ids are the ones the screen would open. The banner test changes the server store while holding a
 * lock on its root map and undoes the change afterwards, since the server is shared across tests.
 */
package com.norsarix.xiaoyeguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsarix.xiaoyeguo.activity.GoodsDetailsActivity;
import com.norsarix.xiaoyeguo.activity.MainTabActivity_;
import com.norsarix.xiaoyeguo.activity.OpenCityActivity_;
import com.norsarix.xiaoyeguo.activity.WebViewActivity_;
import com.norsarix.xiaoyeguo.bean.GoodsDetailsData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The home page, locating, choosing a city, the business page and orchard picking. */
public class HomeTest extends AppTestBase {

	/** Reverse geocoding that finds 宁波市 once the test lets it answer. */
	@Implements(Geocoder.class)
	public static class NingboGeocoder {
		/**
		 * Holds the answer back until the test counts it down, so the screen first shows the
		 * default city; the test makes a fresh latch before the activity starts.
		 */
		static CountDownLatch answer;

		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults)
				throws InterruptedException {
			// Waits at most 15 seconds and ignores the await result, so a latch that is never
			// counted down still yields 宁波市 after the timeout.
			answer.await(15, TimeUnit.SECONDS);
			Address address = new Address(Locale.CHINA);
			address.setLocality("宁波市");
			return List.of(address);
		}
	}

	private static ListView goods(Activity main) {
		return (ListView) main.findViewById(R.id.lvHomeGoods);
	}

	/** The goods ids the home list shows, read from the screen each row's image opens. */
	private static List<String> goodsIds(Activity main) {
		ListView list = goods(main);
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The image of row i has view id i; each click records an intent, and next() takes it
			// off the queue, so the ids come out in row order.
			list.getAdapter().getView(i, null, list).findViewById(i).performClick();
			ids.add(((GoodsDetailsData) next(main).getParcelableExtra(GoodsDetailsActivity.GOODS_DETAILS)).getId());
		}
		return ids;
	}

	private static MainTabActivity_ homeLoaded(int goodsCount) {
		MainTabActivity_ main = start(MainTabActivity_.class);
		// Waits for an exact count, because the count tells 杭州's three goods from 宁波's two.
		waitFor("the home goods", () -> goods(main).getAdapter().getCount() == goodsCount);
		return main;
	}

	private static void touch(View v, int action, float y) {
		// A single-pointer event at x 100 and the given y; it is recycled after dispatch, as
		// obtain() requires.
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Pulls the home page down from its top. */
	private static void pull(Activity main) {
		View pull = main.findViewById(R.id.pull_refresh_scrollview);
		// Down at y 10, moves in 80 pixel steps from 40 to 1000, then up at 1000: a long downward
		// drag from the top of the page.
		touch(pull, MotionEvent.ACTION_DOWN, 10);
		for (int y = 40; y <= 1000; y += 80) {
			touch(pull, MotionEvent.ACTION_MOVE, y);
		}
		touch(pull, MotionEvent.ACTION_UP, 1000);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void homeShowsBannersAndGoodsOfTheCityAndAPullReloads() {
		MainTabActivity_ main = homeLoaded(3);
		ViewPager banners = (ViewPager) main.findViewById(R.id.vpCommon);
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.llDots);
		assertEquals(2, banners.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		assertEquals(List.of("1001", "1002", "1003"), goodsIds(main));

		// the server gets a third banner; only a reload shows it
		Map<String, Object> hangzhou = null;
		// Finds 杭州市 among the store's cities; if it were missing, hangzhou would stay null and the
		// next line would throw.
		for (Object c : (List<Object>) store().root.get("cities")) {
			if ("杭州市".equals(((Map<String, Object>) c).get("name"))) {
				hangzhou = (Map<String, Object>) c;
			}
		}
		List<Object> list = (List<Object>) hangzhou.get("banners");
		Map<String, Object> extra = Map.of("image_url", "/img/banner330100c.png", "type", "image", "title", "",
				"onclick", "");
		// The store is changed under a lock on its root map, as are both removals below.
		synchronized (store().root) {
			list.add(extra);
		}
		// The finally block removes the extra banner even when an assertion fails; removing an
		// entry that is already gone just returns false.
		try {
			pull(main);
			waitFor("the reloaded banners", () -> banners.getAdapter().getCount() == 3);
			assertEquals(3, dots.getChildCount());
			assertEquals(List.of("1001", "1002", "1003"), goodsIds(main));
			// the third banner shown, then dropped by the server: a reload shows two again
			banners.setCurrentItem(2);
			synchronized (store().root) {
				list.remove(extra);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the first pull's header slides back
			pull(main);
			waitFor("two banners again", () -> banners.getAdapter().getCount() == 2);
			assertEquals(2, dots.getChildCount());
		} finally {
			synchronized (store().root) {
				list.remove(extra);
			}
		}
	}

	@Test
	@Config(shadows = NingboGeocoder.class)
	public void aFixInAnotherCityReloadsTheHomePageForItAndCachesIt() {
		// A new latch for each run, set before the activity starts, so the geocoder blocks until
		// the countDown below.
		NingboGeocoder.answer = new CountDownLatch(1);
		// Grants the location permissions and sets a GPS fix at 29.87, 121.55 as the last known
		// location, so the app finds a fix to resolve.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(29.87);
		fix.setLongitude(121.55);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		MainTabActivity_ main = homeLoaded(3);
		// Before the geocoder answers, the screen still shows 杭州 and its three goods.
		assertEquals("杭州", text(main, R.id.tvHomeLocation));
		NingboGeocoder.answer.countDown();
		waitFor("宁波's goods", () -> goods(main).getAdapter().getCount() == 2);
		assertEquals(List.of("2001", "2002"), goodsIds(main));
		assertEquals("宁波", text(main, R.id.tvHomeLocation));
		// The located city is cached under its full name 宁波市, while the label shows 宁波.
		assertEquals("宁波市", AppConfig.getInstance().getCityCache(app()));
	}

	@Test
	public void aFixWithoutACityShowsTheDefaultNameAndKeepsTheCachedCity() {
		// Seeds city 宁波市 in the app's xiaoyeguo preferences before the activity starts; commit
		// writes at once, so the activity reads it.
		app().getSharedPreferences("xiaoyeguo", Context.MODE_PRIVATE).edit().putString("city", "宁波市").commit();
		// The cached city's two goods load, even though the label ends up showing the default
		// name.
		MainTabActivity_ main = homeLoaded(2);
		waitFor("the default name", () -> text(main, R.id.tvHomeLocation).equals("杭州"));
		assertEquals(List.of("2001", "2002"), goodsIds(main));
		assertEquals("宁波市", AppConfig.getInstance().getCityCache(app()));
		// no fix cached: the location is a new one's
		assertEquals(0, AppConfig.getInstance().getLocationCache(app()).getLatitude(), 0);
	}

	@Test
	public void choosingACityMarksTheCurrentOneAndReloadsHome() {
		MainTabActivity_ main = homeLoaded(3);
		click(main, R.id.tvHomeLocation);
		Intent open = next(main);
		// The intent from next() carries what the home screen passed when it opened the city list.
		OpenCityActivity_ cities = Robolectric.buildActivity(OpenCityActivity_.class, open).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.lvOpenCity);
		// The adapter stays null until the cities arrive, so both the null check and the count are
		// needed.
		waitFor("the open cities", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		List<String> marked = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(R.id.tvOpenCitySelected).getVisibility() == View.VISIBLE) {
				marked.add(text(row, R.id.tvOpenCityName));
			}
		}
		assertEquals(List.of("杭州市"), marked);
		assertEquals("宁波市", text(list.getAdapter().getView(1, null, list), R.id.tvOpenCityName));
		// Clicking row 1 (宁波市) finishes the city screen with a result.
		list.performItemClick(null, 1, 0);
		assertTrue(cities.isFinishing());
		// Robolectric does not pass results between activities by itself, so the city screen's
		// code and intent are handed to the home screen by hand.
		shadowOf(main).receiveResult(open, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		waitFor("宁波's goods", () -> goods(main).getAdapter().getCount() == 2);
		assertEquals(List.of("2001", "2002"), goodsIds(main));
		assertEquals("宁波", text(main, R.id.tvHomeLocation));
	}

	@Test
	public void businessButtonOpensTheBusinessPage() {
		MainTabActivity_ main = start(MainTabActivity_.class);
		click(main, R.id.btnHomeBusiness);
		Intent intent = next(main);
		assertEquals(WebViewActivity_.class.getName(), intent.getComponent().getClassName());
		WebViewActivity_ web = Robolectric.buildActivity(WebViewActivity_.class, intent).setup().get();
		assertEquals("企业购", text(web, R.id.tvCommonTitle));
		// The business page loads the fixed AppConfig.BUSINESS_URL, not an address from the
		// server.
		assertEquals(AppConfig.BUSINESS_URL,
				shadowOf((android.webkit.WebView) web.findViewById(R.id.wvMain)).getLastLoadedUrl());
	}

	@Test
	public void orchardPickingButtonToastsInDevelopment() {
		MainTabActivity_ main = start(MainTabActivity_.class);
		// This button shows a toast, checked through Robolectric's record of the latest toast.
		click(main, R.id.btnHomePay);
		assertEquals("果园采摘功能开发中，敬请期待~", ShadowToast.getTextOfLatestToast());
	}
}
