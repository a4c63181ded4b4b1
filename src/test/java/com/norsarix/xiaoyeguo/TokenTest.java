/*
 * Tests how the app handles a saved token that the server no longer accepts, and how it opens the
 * coupon page. With a saved phone and password, the app logs in again by itself, stores the new
 * token and repeats the request. Without a password, or with a wrong one, it opens the login
 * screen. The tests set up the saved user through AppConfig and read the server's side through
 * store(). The coupon page is a web view whose URL is COUPON_URL followed by the current token.
 */
package com.norsarix.xiaoyeguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norsarix.xiaoyeguo.activity.CouponSelectActivity;
import com.norsarix.xiaoyeguo.activity.CouponSelectActivity_;
import com.norsarix.xiaoyeguo.activity.LoginActivity_;
import com.norsarix.xiaoyeguo.activity.MainTabActivity_;
import com.norsarix.xiaoyeguo.activity.OrderMineActivity_;
import com.norsarix.xiaoyeguo.activity.WebViewActivity_;
import com.norsarix.xiaoyeguo.bean.UserData;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** The automatic login when the saved token is refused, and the coupon page. */
public class TokenTest extends AppTestBase {

	/** The next screen the activity starts, waiting for the server's replies. */
	private static Intent awaitNext(Activity activity) {
		// The lambda can only capture effectively final locals, so a one-element array carries the
		// result out. waitFor polls the condition, and the array keeps the intent from the first
		// next() call that returned non-null.
		Intent[] started = new Intent[1];
		waitFor("a started screen", () -> (started[0] = next(activity)) != null);
		return started[0];
	}

	/**
	 * Scans the server store's user maps for the phone and gives that user's current token, or
	 * null when no user has the phone.
	 */
	private String serverToken(String phone) {
		for (Map<String, Object> u : store().users) {
			if (phone.equals(u.get("phone"))) {
				return (String) u.get("token");
			}
		}
		return null;
	}

	/** The type C coupon list, a screen whose request needs the token. */
	private CouponSelectActivity_ openCoupons() {
		// The type C list sends the saved token with its request, so it is the screen the tests
		// use to make the server see a stale token.
		return start(CouponSelectActivity_.class, new Intent(app(), CouponSelectActivity_.class)
				.putExtra(CouponSelectActivity.INTEN_GOUPON_TYPE, CouponSelectActivity.GOUPON_C));
	}

	/**
	 * Saves a user with a fixed token that the tests treat as refused. A null password leaves the
	 * app nothing to log in again with, so no automatic login happens.
	 */
	private void saveUser(String phone, String password) {
		UserData user = new UserData();
		user.setPhone(phone);
		user.setLoginPassword(password);
		user.setToken("0123456789abcdef0123456789abcdef");
		AppConfig.getInstance().setUserData(app(), user);
	}

	@Test
	public void refusedTokenLogsInAgainAndResends() throws Exception {
		String phone = "13900000701";
		UserData user = login(phone);
		// the user logs in again elsewhere: the saved token is no longer the server's
		post("100001002", null, "{\"phone\":\"" + phone + "\",\"login_password\":\"" + user.getLoginPassword() + "\"}");
		CouponSelectActivity_ coupons = openCoupons();
		ListView list = (ListView) coupons.findViewById(R.id.lvCouponSelect);
		// a new user's two type C coupons and the "use none" row
		waitFor("the coupons", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		String saved = AppConfig.getInstance().getToken(app());
		// The saved token must be neither the first login's token nor stale. It must equal the
		// store's current token, which shows the automatic login ran and its token was saved
		// before the coupons loaded.
		assertNotEquals(user.getToken(), saved);
		assertEquals(serverToken(phone), saved);
	}

	@Test
	public void automaticLoginAnsweredWithAServerErrorEndsTheRequest() throws Exception {
		String phone = "13900000705";
		saveUser(phone, login(phone).getLoginPassword());
		// the screen's request reaches the server (refused token); the automatic login's gets a server error
		HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		failing.createContext("/", exchange -> {
			// A length of -1 sends the 500 status with no body.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		failing.start();
		AtomicInteger connections = new AtomicInteger();
		// The default selector is JVM-wide, so it is kept here and restored in finally; otherwise
		// later tests would be routed through the failing server.
		ProxySelector before = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// The first connection, the screen's own request, goes directly to the shop server
				// and is refused. Every later connection goes through the failing server as an
				// HTTP proxy, which answers 500 to everything.
				return List.of(connections.getAndIncrement() == 0 ? Proxy.NO_PROXY
						: new Proxy(Proxy.Type.HTTP, failing.getAddress()));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			OrderMineActivity_ orders = start(OrderMineActivity_.class);
			// tvOrderMineNone becoming visible is the sign that the request ended and the screen
			// gave up.
			waitFor("the request ended", () -> orders.findViewById(R.id.tvOrderMineNone).getVisibility() == View.VISIBLE);
			// Two connections are the refused request plus the failed automatic login. A third
			// connection would mean the request was sent again after the server error.
			assertEquals(2, connections.get());
		} finally {
			ProxySelector.setDefault(before);
			failing.stop(0);
		}
	}

	@Test
	public void refusedTokenWithoutAutomaticLoginOpensLogin() {
		saveUser("13900000702", null);
		assertEquals(LoginActivity_.class.getName(), awaitNext(openCoupons()).getComponent().getClassName());
		// The seed user exists, but the wrong password makes the automatic login fail, so the
		// login screen opens.
		saveUser(SEED_PHONE, "wrongpassword");
		assertEquals(LoginActivity_.class.getName(), awaitNext(openCoupons()).getComponent().getClassName());
	}

	@Test
	public void couponPageOpensWithTheToken() throws Exception {
		UserData user = login("13900000703");
		MainTabActivity_ main = start(MainTabActivity_.class);
		click(main, R.id.btnHomeCoupon);
		// The button may wait for the server, so this polls rather than calling next() once.
		Intent home = awaitNext(main);
		String token = AppConfig.getInstance().getToken(app());
		// The token saved now differs from the one login() returned, so the URL carries the
		// renewed token, not the stale one.
		assertNotEquals(user.getToken(), token);
		assertEquals(WebViewActivity_.class.getName(), home.getComponent().getClassName());
		assertEquals("优惠", home.getStringExtra("WebViewActivity.title"));
		assertEquals(AppConfig.COUPON_URL + token, home.getStringExtra("WebViewActivity.url"));

		click(main, R.id.rb_mine);
		click(main, R.id.rlMineCoupon);
		Intent mine = next(main);
		assertEquals(WebViewActivity_.class.getName(), mine.getComponent().getClassName());
		// The mine tab's coupon entry opens the same URL with the same token.
		assertEquals(AppConfig.COUPON_URL + token, mine.getStringExtra("WebViewActivity.url"));
	}

	@Test
	public void couponPageWithoutLoginOpensLogin() {
		MainTabActivity_ main = start(MainTabActivity_.class);
		click(main, R.id.btnHomeCoupon);
		// With no saved user, both coupon entries open the login screen instead.
		assertEquals(LoginActivity_.class.getName(), next(main).getComponent().getClassName());
		click(main, R.id.rb_mine);
		click(main, R.id.rlMineCoupon);
		assertEquals(LoginActivity_.class.getName(), next(main).getComponent().getClassName());
		// a saved token without the password: no automatic login either
		saveUser("13900000704", null);
		click(main, R.id.rb_home);
		click(main, R.id.btnHomeCoupon);
		assertEquals(LoginActivity_.class.getName(), next(main).getComponent().getClassName());
	}
}
