/*
 * Drives the coupon choosing screen the way the order confirmation screen opens it, with a coupon
 * type and a list of coupons already chosen, and checks what the screen returns. Each test logs in
 * its own phone, so its coupons on the shared server are not touched by other tests. It also
 * fetches the same coupons directly, so ids can be compared by position, and it waits for the list
 * or the none text before touching any row. Results are read from the finished activity: code 1
 * with the chosen list under result_data_coupon_list, or code 0 with no result intent.
 */
package com.norsarix.xiaoyeguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norsarix.xiaoyeguo.activity.CouponSelectActivity;
import com.norsarix.xiaoyeguo.activity.CouponSelectActivity_;
import com.norsarix.xiaoyeguo.bean.CouponData;
import com.norsarix.xiaoyeguo.bean.UserData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Choosing coupons of type C (one) and B (several), "use none", nothing ticked, cancel and no coupons. */
public class CouponTest extends AppTestBase {

	private static ArrayList<CouponData> coupons(UserData u, String type) throws Exception {
		// Asks the server for the user's coupons of one type (type_id 100003003) and parses
		// out_msg with Gson into the same bean the screen returns.
		String out = post("100003003", u.getToken(), "{\"type\":\"" + type + "\"}").getJSONArray("out_msg").toString();
		return new Gson().fromJson(out, new TypeToken<ArrayList<CouponData>>() { }.getType());
	}

	/** The screen as OrderConfirmActivity opens it, with the caller's chosen coupons; waits for the list. */
	private static CouponSelectActivity_ open(String type, ArrayList<CouponData> chosen) {
		Intent i = new Intent().putExtra(CouponSelectActivity.INTEN_GOUPON_TYPE, type)
				.putParcelableArrayListExtra(CouponSelectActivity.INTEN_GOUPON_LIST, chosen);
		CouponSelectActivity_ a = start(CouponSelectActivity_.class, i);
		// The screen loads asynchronously, so its rows must not be read until either an adapter is
		// set or the none text is visible; with no coupons the adapter stays null.
		waitFor("the coupons", () -> list(a).getAdapter() != null
				|| a.findViewById(R.id.tvCouponNone).getVisibility() == View.VISIBLE);
		return a;
	}

	private static ListView list(CouponSelectActivity_ a) {
		return (ListView) a.findViewById(R.id.lvCouponSelect);
	}

	private static View row(CouponSelectActivity_ a, int i) {
		// Builds a fresh row view for position i on each call, so the row reflects the adapter's
		// current state rather than a recycled view.
		return list(a).getAdapter().getView(i, null, list(a));
	}

	private static boolean ticked(CouponSelectActivity_ a, int i) {
		return ((CheckBox) row(a, i).findViewById(R.id.cbCouponSelect)).isChecked();
	}

	private static boolean red(CouponSelectActivity_ a, int i) {
		// Type C marks its chosen row by the colour of the amount text instead of a checkbox.
		return ((TextView) row(a, i).findViewById(R.id.tvCouponAmount)).getCurrentTextColor()
				== a.getResources().getColor(R.color.my_main_red);
	}

	private static List<CouponData> result(CouponSelectActivity_ a) {
		assertTrue(a.isFinishing());
		// 1 is the code the screen sets when it returns a choice; the cancel and empty cases are
		// checked for 0 separately.
		assertEquals(1, shadowOf(a).getResultCode());
		return shadowOf(a).getResultIntent().getParcelableArrayListExtra("result_data_coupon_list");
	}

	@Test
	public void choosingOneCouponOfTypeCReturnsIt() throws Exception {
		UserData u = login("13908300011");
		CouponSelectActivity_ a = open("C", new ArrayList<CouponData>());
		assertEquals("选择优惠券", text(a, R.id.tvCommonTitle));
		assertEquals(3, list(a).getAdapter().getCount());
		assertEquals("10.0元", text(row(a, 0), R.id.tvCouponAmount));
		assertEquals("5.0元", text(row(a, 1), R.id.tvCouponAmount));
		assertEquals("不使用", text(row(a, 2), R.id.tvCouponAmount));
		// With an empty chosen list, the last row (use none) starts out marked.
		assertTrue(red(a, 2));
		// For type C, clicking the row view itself is what selects it, here the 5.0 coupon.
		row(a, 1).performClick();
		assertTrue(red(a, 1));
		click(a, R.id.tvCouponConfirm);
		List<CouponData> got = result(a);
		assertEquals(1, got.size());
		// Index 1 of a fresh fetch must be the coupon the screen listed second.
		assertEquals(coupons(u, "C").get(1).getId(), got.get(0).getId());
	}

	@Test
	public void typeBTogglesSeveralAndUseNoneClearsThem() throws Exception {
		UserData u = login("13908300012");
		ArrayList<CouponData> b = coupons(u, "B");
		// Preselects only the second coupon, b[1].
		ArrayList<CouponData> chosen = new ArrayList<>(b.subList(1, 2));

		// the caller's choice is ticked; taps toggle coupons and untick "use none"
		CouponSelectActivity_ a = open("B", chosen);
		assertEquals("不使用", text(row(a, 2), R.id.tvCouponAmount));
		assertTrue(!ticked(a, 0) && ticked(a, 1) && !ticked(a, 2));
		// Unlike type C, these clicks go through the list's item click listener; position 0 ticks
		// the first coupon and position 1 unticks the preselected second one.
		list(a).performItemClick(null, 0, 0);
		list(a).performItemClick(null, 1, 0);
		assertTrue(ticked(a, 0) && !ticked(a, 1) && !ticked(a, 2));
		// Ticking position 1 again leaves both coupons ticked, so the result holds two.
		list(a).performItemClick(null, 1, 0);
		click(a, R.id.tvCouponConfirm);
		assertEquals(2, result(a).size());

		// "use none" (the row at size()) clears every coupon; confirm gives an empty list
		CouponSelectActivity_ c = open("B", b);
		// Passing the whole list preselects both coupons.
		assertTrue(ticked(c, 0) && ticked(c, 1));
		list(c).performItemClick(null, 2, 0);
		assertTrue(!ticked(c, 0) && !ticked(c, 1) && ticked(c, 2));
		click(c, R.id.tvCouponConfirm);
		assertTrue(result(c).isEmpty());

		// nothing ticked at all gives 0, as cancel does
		CouponSelectActivity_ d = open("B", chosen);
		// Unticking the only preselected coupon leaves every row unticked, including use none.
		list(d).performItemClick(null, 1, 0);
		assertTrue(!ticked(d, 0) && !ticked(d, 1) && !ticked(d, 2));
		click(d, R.id.tvCouponConfirm);
		assertTrue(d.isFinishing());
		assertEquals(0, shadowOf(d).getResultCode());
		assertNull(shadowOf(d).getResultIntent());
	}

	@Test
	public void typeCKeepsTheCallersChoiceUseNoneGivesNoneAndCancelGivesZero() throws Exception {
		UserData u = login("13908300013");
		ArrayList<CouponData> c = coupons(u, "C");
		ArrayList<CouponData> chosen = new ArrayList<>(c.subList(1, 2));

		CouponSelectActivity_ a = open("C", chosen);
		// The caller's choice survives opening: row 1 is already red without any click.
		assertTrue(red(a, 1));
		click(a, R.id.tvCouponConfirm);
		assertEquals(c.get(1).getId(), result(a).get(0).getId());

		CouponSelectActivity_ none = open("C", chosen);
		row(none, 2).performClick();
		click(none, R.id.tvCouponConfirm);
		assertTrue(result(none).isEmpty());

		CouponSelectActivity_ cancel = open("C", chosen);
		// A coupon is picked before cancelling, yet cancel still gives code 0, so a pending choice
		// is not returned.
		row(cancel, 0).performClick();
		click(cancel, R.id.tvCouponCancel);
		assertTrue(cancel.isFinishing());
		assertEquals(0, shadowOf(cancel).getResultCode());
	}

	@Test
	public void noCouponsShowsTheNoneTextAndConfirmGivesZero() throws Exception {
		UserData u = login("13908300014");
		// Inserts a default address for this user; its new id is read from out_msg and is needed
		// to place the order below.
		String addr = post("100003002", u.getToken(), "{\"req_type\":\"insert\",\"receipt_user\":\"孙八\","
				+ "\"receipt_phone\":\"13908300014\",\"receipt_adddr\":\"文三路3号\",\"is_default\":\"Y\","
				+ "\"city_code\":\"330100\",\"county_code\":\"330102\"}").getJSONObject("out_msg").getString("id");
		ArrayList<CouponData> b = coupons(u, "B");
		// Places an order that pays with the first two B coupons, after which the screen must find
		// no usable B coupon.
		post("100003004", u.getToken(), "{\"addr_id\":\"" + addr + "\",\"amount\":39.9,\"actual_amount\":34.9,"
				+ "\"itemList\":[{\"product_id\":\"1001\",\"nums\":1}],\"payList\":[{\"type\":\"B\",\"ticket_id\":\""
				+ b.get(0).getId() + "\",\"amount\":3},{\"type\":\"B\",\"ticket_id\":\"" + b.get(1).getId()
				+ "\",\"amount\":2}]}");

		CouponSelectActivity_ a = open("B", new ArrayList<CouponData>());
		assertEquals("暂无可用现金券", text(a, R.id.tvCouponNone));
		// With no coupons the adapter is never set; only the none text shows.
		assertNull(list(a).getAdapter());
		click(a, R.id.tvCouponConfirm);
		assertTrue(a.isFinishing());
		assertEquals(0, shadowOf(a).getResultCode());
	}
}
