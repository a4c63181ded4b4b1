/*
 * Robolectric tests of the main tab screen: its start state, switching tabs through the radio
 * buttons, the double back press that ends the app, and the orchard and cart pages. shown()
 * reports which of the four tagged fragments are visible, and each tab click is checked against
 * it.
 */
package com.norsarix.xiaoyeguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import com.norsarix.xiaoyeguo.activity.MainTabActivity_;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The start and the other tabs. */
public class MainTabTest extends AppTestBase {

	/** The tags of the fragments the tab page shows now. */
	private static List<String> shown(MainTabActivity_ main) {
		// Idles the main looper first, so fragment transactions posted by a tab click commit
		// before visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		FragmentManager fm = main.getSupportFragmentManager();
		List<String> shown = new ArrayList<>();
		// All four tags must already be added to the manager, since findFragmentByTag gives null
		// for a missing one.
		for (String tag : new String[] {"home", "orchard", "cart", "mine"}) {
			if (fm.findFragmentByTag(tag).isVisible()) {
				shown.add(tag);
			}
		}
		return shown;
	}

	@Test
	public void startSwitchesTabsAndBackTwiceEndsTheApp() {
		MainTabActivity_ main = start(MainTabActivity_.class);
		assertEquals(List.of("home"), shown(main));
		assertEquals("杭州", text(main, R.id.tvHomeLocation));
		// Log entries under these tags show that the push and update agents ran when the screen
		// started.
		assertFalse(ShadowLog.getLogsForTag("PushAgent").isEmpty());
		assertFalse(ShadowLog.getLogsForTag("UmengUpdateAgent").isEmpty());
		click(main, R.id.rb_orchard);
		assertEquals(List.of("orchard"), shown(main));
		click(main, R.id.rb_mine);
		assertEquals(List.of("mine"), shown(main));
		click(main, R.id.rb_home);
		assertEquals(List.of("home"), shown(main));

		// A second activity is registered with MyApplication so the test can see that the exit
		// finishes it as well.
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		MyApplication.getInstance().addActivity(other);
		// The first back press only raises the exit toast and leaves the screen open; the second
		// finishes this screen and the registered one.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		assertTrue(other.isFinishing());
	}

	@Test
	public void orchardPageAndCartPlaceholder() {
		MainTabActivity_ main = start(MainTabActivity_.class);
		click(main, R.id.rb_orchard);
		assertEquals(List.of("orchard"), shown(main));
		View orchard = main.getSupportFragmentManager().findFragmentByTag("orchard").getView();
		// The orchard button's tap only raises a toast.
		orchard.findViewById(R.id.tvOrchardBtn).performClick();
		assertEquals("果园采摘功能开发中，敬请期待~", ShadowToast.getTextOfLatestToast());
		Fragment cart = main.getSupportFragmentManager().findFragmentByTag("cart");
		// The cart fragment's view can be read although the cart tab was never chosen, and its
		// text is its class name.
		assertEquals("CartFragment", text(cart.getView(), R.id.tvContent));
	}
}
