/*
 * Tests the mine tab logged out and logged in, and behaviour with no active network. Logged out,
 * the info row opens login, the about row asks before starting a call, feedback opens the SDK's
 * screen and clear empties both image caches. Without a network, a started request ends with
 * requestCode -1 and a network-error toast. A button that checks the network only shows the toast.
 */
package com.norsarix.xiaoyeguo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import com.norsarix.xiaoyeguo.AppConfig;
import com.norsarix.xiaoyeguo.AppTestBase;
import com.norsarix.xiaoyeguo.R;
import com.norsarix.xiaoyeguo.bean.UserData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine page, and requests and buttons without a network. */
public class MineTest extends AppTestBase {

	/** Starts the app and shows the mine tab; returns the tab page. */
	private static MainTabActivity_ mine() {
		MainTabActivity_ main = start(MainTabActivity_.class);
		click(main, R.id.rb_mine);
		// Runs the work posted to the main looper by the tab switch, so the mine page is filled
		// before the tests read it.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private void networkOff() {
		// Robolectric's ConnectivityManager shadow then reports no active network.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void minePageLoggedOut() throws Exception {
		MainTabActivity_ main = mine();
		assertEquals("登录/注册", text(main, R.id.tvMinePhone));
		click(main, R.id.llMineInfo);
		assertEquals(LoginActivity_.class.getName(), next(main).getComponent().getClassName());

		click(main, R.id.rlMineAbout);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认拨打客服电话？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's click posts work to the main looper; idling runs it so the call intent has
		// been started before next() reads it.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = next(main);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13000000000", call.getDataString());

		click(main, R.id.rlMineFeedBack);
		assertEquals("com.umeng.fb.FeedbackActivity", next(main).getComponent().getClassName());

		ImageLoader images = ImageLoader.getInstance();
		String uri = SERVER.baseUrl() + "/img/mine-clear.png";
		// Puts the same URI into both the memory and the disk cache. onDisk holds the cached file,
		// so its deletion can still be checked after the clear.
		images.getMemoryCache().put(uri, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		images.getDiskCache().save(uri, new ByteArrayInputStream(new byte[] {1, 2, 3}), null);
		File onDisk = images.getDiskCache().get(uri);
		assertTrue(onDisk.exists());
		click(main, R.id.rlMineClear);
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
		assertNull(images.getMemoryCache().get(uri));
		assertFalse(onDisk.exists());
	}

	@Test
	public void minePageLoggedInShowsThePhoneAndInfoOpensNothing() {
		UserData user = new UserData();
		user.setPhone("13900000201");
		user.setToken("token13900000201");
		AppConfig.getInstance().setUserData(app(), user);
		MainTabActivity_ main = mine();
		assertEquals("13900000201", text(main, R.id.tvMinePhone));
		click(main, R.id.llMineInfo);
		// Logged in, tapping the info row starts no screen, so next() gives null.
		assertNull(next(main));
	}

	@Test
	public void withoutNetworkARequestEndsWithMinusOneAndToasts() {
		networkOff();
		// setup() runs the activity through create, start and resume, so the city request is
		// attempted during startup with the network already off.
		OpenCityActivity_ cities = Robolectric.buildActivity(OpenCityActivity_.class,
				new Intent(app(), OpenCityActivity_.class).putExtra(OpenCityActivity.INTENT_SELECT_CITY, "杭州市"))
				.setup().get();
		assertEquals(-1, cities.mReqData.requestCode);
		assertEquals(app().getString(R.string.common_error_network), ShadowToast.getTextOfLatestToast());
		// No adapter means the list was never filled from a reply.
		assertNull(((ListView) cities.findViewById(R.id.lvOpenCity)).getAdapter());
	}

	@Test
	public void withoutNetworkACheckedButtonToastsAndStartsNothing() {
		networkOff();
		MainTabActivity_ main = mine();
		click(main, R.id.rlMineOrder);
		assertEquals(app().getString(R.string.common_error_network), ShadowToast.getTextOfLatestToast());
		// The network check stops the tap before any screen is started.
		assertNull(next(main));
	}
}
