/*
 * Robolectric tests of the order flow: the confirm screen with coupons and addresses, commits the
 * server refuses, the pay screen's two outcomes, the my-orders list, and the order detail with
 * judging. Set-up goes straight to the server through post() with a user's token, as addAddress,
 * coupons and commit do. Screens are driven by clicks, and the intents they start are checked with
 * started(). Results passed between screens are fed in by hand with receiveResult, either built
 * here as choose does or taken from a real coupon screen as pick does. order and ordersOf read the
 * store's orders under its root lock to check what was saved.
 */
package com.norsarix.xiaoyeguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norsarix.xiaoyeguo.activity.AddressModifyActivity;
import com.norsarix.xiaoyeguo.activity.AddressModifyActivity_;
import com.norsarix.xiaoyeguo.activity.CouponSelectActivity;
import com.norsarix.xiaoyeguo.activity.CouponSelectActivity_;
import com.norsarix.xiaoyeguo.activity.JudgeSubmitActivity_;
import com.norsarix.xiaoyeguo.activity.LoginActivity_;
import com.norsarix.xiaoyeguo.activity.OrderConfirmActivity_;
import com.norsarix.xiaoyeguo.activity.OrderDetailActivity_;
import com.norsarix.xiaoyeguo.activity.OrderMineActivity_;
import com.norsarix.xiaoyeguo.activity.OrderPayActivity_;
import com.norsarix.xiaoyeguo.bean.CouponData;
import com.norsarix.xiaoyeguo.bean.GoodsDetailsData;
import com.norsarix.xiaoyeguo.bean.OrderCommitData;
import com.norsarix.xiaoyeguo.bean.UserData;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Confirming, paying, listing, showing and judging orders; order amounts and refusals. */
public class OrderTest extends AppTestBase {

	/**
	 * Wraps one goods entry, with its id, title, sale price and count, in the list extra the
	 * confirm screen reads; its totals come from price times count, e.g. 39.90 x 2 gives 79.8.
	 */
	private static Intent confirmIntent(String id, String price, int count) {
		GoodsDetailsData goods = new GoodsDetailsData();
		goods.setId(id);
		goods.setTitle("商品" + id);
		goods.setSalePrice(price);
		goods.setOrderCount(count);
		return new Intent().putParcelableArrayListExtra("OrderActivity.goods",
				new ArrayList<>(Arrays.asList(goods)));
	}

	/**
	 * Inserts an address marked as default for the user's own phone and returns the new id from
	 * out_msg; the confirm screen later shows the default address.
	 */
	private static String addAddress(UserData u, String name) throws Exception {
		return post("100003002", u.getToken(), "{\"req_type\":\"insert\",\"receipt_user\":\"" + name
				+ "\",\"receipt_phone\":\"" + u.getPhone() + "\",\"receipt_adddr\":\"文一路1号\",\"is_default\":\"Y\","
				+ "\"city_code\":\"330100\",\"county_code\":\"330102\"}").getJSONObject("out_msg").getString("id");
	}

	/**
	 * Fetches the user's coupons of the given type, C or B, and parses the out_msg array with
	 * Gson; the TypeToken keeps the list's element type, which a plain class literal would lose.
	 */
	private static ArrayList<CouponData> coupons(UserData u, String type) throws Exception {
		String out = post("100003003", u.getToken(), "{\"type\":\"" + type + "\"}").getJSONArray("out_msg").toString();
		return new Gson().fromJson(out, new TypeToken<ArrayList<CouponData>>() { }.getType());
	}

	/** Taps the coupon row, checks the type asked for and hands the coupons back as CouponSelectActivity does. */
	private static void choose(Activity a, int row, String type, List<CouponData> coupons) {
		click(a, row);
		Intent i = started(a, CouponSelectActivity_.class);
		assertEquals(type, i.getStringExtra(CouponSelectActivity.INTEN_GOUPON_TYPE));
		// Result code 1 with the list under result_data_coupon_list is what the confirm screen
		// takes as the chosen set.
		shadowOf(a).receiveResult(i, 1, new Intent().putParcelableArrayListExtra("result_data_coupon_list",
				new ArrayList<>(coupons)));
	}

	/** Opens the real coupon screen from the confirm screen's row, taps its rows, confirms and hands its answer back. */
	private static void pick(Activity a, int row, int... taps) {
		click(a, row);
		Intent i = started(a, CouponSelectActivity_.class);
		// The intent the confirm screen sent starts a real coupon screen, so that screen runs with
		// the same extras.
		CouponSelectActivity_ c = start(CouponSelectActivity_.class, i);
		ListView list = (ListView) c.findViewById(R.id.lvCouponSelect);
		// The coupon list loads later, and until then the adapter is null.
		waitFor("the coupons", () -> list.getAdapter() != null);
		for (int t : taps) {
			View v = list.getAdapter().getView(t, null, list);
			v.performClick(); // type C: the row's own listener
			list.performItemClick(v, t, 0); // type B: the list's
		}
		click(c, R.id.tvCouponConfirm);
		// The code and intent the coupon screen set on confirm are passed back unchanged, so a
		// choice of none reaches the confirm screen too.
		shadowOf(a).receiveResult(i, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
	}

	/** Taps tvConfirmOrder and returns the order that the pay screen is opened with. */
	private static OrderCommitData confirmOrder(Activity a) {
		click(a, R.id.tvConfirmOrder);
		// The commit's answer arrives later, so this waits for the pay screen's intent before
		// reading the order_info parcel.
		waitFor("the pay screen", () -> shadowOf(a).peekNextStartedActivity() != null);
		return started(a, OrderPayActivity_.class).getParcelableExtra("order_info");
	}

	/** Commits an order of one goods 1001 to the address with the coupon (or none), for set-up. */
	private static OrderCommitData commit(UserData u, String addr, CouponData coupon) throws Exception {
		// actual_amount is 39.9 less the coupon, e.g. a 10 coupon gives about 29.9; with no
		// coupon, payList stays an empty array and the full 39.9 is sent.
		double off = coupon == null ? 0 : coupon.getAmount();
		String pay = coupon == null ? "" : "{\"type\":\"C\",\"ticket_id\":\"" + coupon.getId() + "\",\"amount\":" + off + "}";
		JSONObject reply = post("100003004", u.getToken(), "{\"addr_id\":\"" + addr + "\",\"amount\":39.9,\"actual_amount\":"
				+ (39.9 - off) + ",\"itemList\":[{\"product_id\":\"1001\",\"nums\":1}],\"payList\":[" + pay + "]}");
		return new Gson().fromJson(reply.getJSONObject("out_msg").toString(), OrderCommitData.class);
	}

	private Map<String, Object> order(String id) {
		// Holds the root's lock while scanning, as ordersOf does, and returns a shallow copy of
		// the matching order, or null if no id matches.
		synchronized (store().root) {
			for (Map<String, Object> o : store().orders) {
				if (id.equals(o.get("id"))) {
					return new HashMap<>(o);
				}
			}
		}
		return null;
	}

	private int ordersOf(String phone) {
		synchronized (store().root) {
			Object uid = null;
			for (Map<String, Object> u : store().users) {
				// Takes the id of the last user with this phone; uid stays null when no user has
				// it, and then no order counts.
				uid = phone.equals(u.get("phone")) ? u.get("id") : uid;
			}
			int n = 0;
			for (Map<String, Object> o : store().orders) {
				// Every order must carry a member_id, since equals is called on it.
				n += o.get("member_id").equals(uid) ? 1 : 0;
			}
			return n;
		}
	}

	private static Intent started(Activity a, Class<?> type) {
		// Takes the next intent the activity started and fails unless it targets the given class.
		Intent i = next(a);
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void confirmOrderTakesCouponsAndCommitsTheDiscountedPrice() throws Exception {
		UserData u = login("13908300001");
		addAddress(u, "李四");
		OrderConfirmActivity_ a = start(OrderConfirmActivity_.class, confirmIntent("1001", "39.90", 2));
		View row = ((LinearLayout) a.findViewById(R.id.llGoodsList)).getChildAt(0);
		// The goods row shows the count as x2, and the total is 39.90 x 2 = 79.8.
		assertEquals("x2", text(row, R.id.tvGoodsCount));
		assertEquals("￥79.8", text(a, R.id.tvTotalPrice));
		waitFor("the default address", () -> text(a, R.id.tvName).equals("李四"));
		// Delivery defaults to tomorrow's date in ISO form.
		assertEquals(LocalDate.now().plusDays(1).toString(), text(a, R.id.tvTransportTime));

		// The first C coupon (10.0) and both B coupons (3.0 and 2.0) are handed back, so the order
		// price becomes 79.8 - 10 - 3 - 2 = 64.8.
		choose(a, R.id.rlSelectCoupon, "C", coupons(u, "C").subList(0, 1));
		choose(a, R.id.rlSelectCashCoupon, "B", coupons(u, "B"));
		assertEquals("10.0元", text(a, R.id.tvSelectCouponCContent));
		assertEquals("3.0元,2.0元", text(a, R.id.tvSelectCouponBContent));
		assertEquals("￥64.8", text(a, R.id.tvOrderPrices));

		OrderCommitData info = confirmOrder(a);
		// The stored order keeps the discounted 64.8, and deal_sts 0 is the state before payment;
		// the pay test shows it turning to 1.
		assertEquals(64.8, (Double) order(info.getId()).get("actual_amount"), 0.001);
		assertEquals("0", order(info.getId()).get("deal_sts"));
		// Both B coupons used in the commit are gone from the user's list.
		assertTrue(coupons(u, "B").isEmpty());
	}

	@Test
	public void useNoneOnTheCouponScreensDropsTheChosenCoupons() throws Exception {
		UserData u = login("13908300006");
		addAddress(u, "周九");
		OrderConfirmActivity_ a = start(OrderConfirmActivity_.class, confirmIntent("1001", "39.90", 1));
		waitFor("the default address", () -> text(a, R.id.tvName).equals("周九"));
		// Taps row 1 of the C list, then rows 0 and 1 of the B list: 39.9 - 5 - 3 - 2 = 29.9.
		pick(a, R.id.rlSelectCoupon, 1);
		pick(a, R.id.rlSelectCashCoupon, 0, 1);
		assertEquals("5.0元", text(a, R.id.tvSelectCouponCContent));
		assertEquals("3.0元,2.0元", text(a, R.id.tvSelectCouponBContent));
		assertEquals("￥29.9", text(a, R.id.tvOrderPrices));

		// Row 2 on each screen drops the choice, so both rows return to their prompt and the price
		// goes back to the full 39.9.
		pick(a, R.id.rlSelectCoupon, 2);
		pick(a, R.id.rlSelectCashCoupon, 2);
		assertEquals("请选择", text(a, R.id.tvSelectCouponCContent));
		assertEquals("请选择", text(a, R.id.tvSelectCouponBContent));
		assertEquals("￥39.9", text(a, R.id.tvOrderPrices));
		OrderCommitData info = confirmOrder(a);
		assertEquals(39.9, (Double) order(info.getId()).get("actual_amount"), 0.001);
		// Four is the fresh user's whole C plus B count, so any coupon taken by the commit would
		// lower it.
		assertEquals(4, coupons(u, "C").size() + coupons(u, "B").size()); // none used
	}

	@Test
	public void freshUserWithoutAddressMustAddOneFirst() throws Exception {
		login("13908300002");
		OrderConfirmActivity_ a = start(OrderConfirmActivity_.class, confirmIntent("1001", "39.90", 1));
		// The address load is awaited through rlAddress turning GONE, and only then is the
		// add-address row checked.
		waitFor("the add-address row", () -> a.findViewById(R.id.rlAddress).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlAddressNull).getVisibility());
		// Confirming without an address only raises a toast.
		click(a, R.id.tvConfirmOrder);
		assertEquals(app().getString(R.string.order_address_add), ShadowToast.getTextOfLatestToast());

		click(a, R.id.rlAddressNull);
		Intent add = started(a, AddressModifyActivity_.class);
		// ORDER_FIRST marks that the address screen was opened from the order flow.
		assertTrue(add.getBooleanExtra(AddressModifyActivity.ORDER_FIRST, false));
		AddressModifyActivity_ m = start(AddressModifyActivity_.class, add);
		// The county spinner fills once the area answers arrive.
		waitFor("the counties", () -> ((android.widget.Spinner) m.findViewById(R.id.spiCounty)).getCount() > 0);
		// Lets 300 ms of real time pass so that answers still coming in land before the fields are
		// typed.
		long settled = System.currentTimeMillis() + 300;
		waitFor("the late answers", () -> System.currentTimeMillis() > settled);
		((android.widget.EditText) m.findViewById(R.id.etName)).setText("王五");
		((android.widget.EditText) m.findViewById(R.id.etPhone)).setText("13908300002");
		((android.widget.EditText) m.findViewById(R.id.etAddrDetail)).setText("文二路2号");
		click(m, R.id.tvAddressAdd);
		waitFor("the new address", m::isFinishing);
		// The address screen closes with result code 1, and its result is handed to the confirm
		// screen by hand.
		assertEquals(1, shadowOf(m).getResultCode());
		shadowOf(a).receiveResult(add, 1, shadowOf(m).getResultIntent());
		waitFor("the address shown", () -> text(a, R.id.tvName).equals("王五"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlAddress).getVisibility());
	}

	@Test
	public void orderAmountsAndTheServersRefusals() throws Exception {
		UserData u = login("13908300003");
		String addr = addAddress(u, "赵六");
		ArrayList<CouponData> c = coupons(u, "C");
		commit(u, addr, c.get(0)); // the 10 coupon is now used
		// The set-up commit is so far the user's only order.
		assertEquals(1, ordersOf(u.getPhone()));

		// total = sale price x count; a used coupon is refused by the server: its toast, no pay screen
		OrderConfirmActivity_ a = start(OrderConfirmActivity_.class, confirmIntent("1003", "58.50", 3));
		// 58.50 x 3 = 175.5.
		assertEquals("￥175.5", text(a, R.id.tvTotalPrice));
		waitFor("the address", () -> text(a, R.id.tvName).equals("赵六"));
		choose(a, R.id.rlSelectCoupon, "C", c.subList(0, 1));
		// The used 10 coupon is taken off, giving 165.5; the screen itself does not know that the
		// coupon is spent.
		assertEquals("￥165.5", text(a, R.id.tvOrderPrices));
		click(a, R.id.tvConfirmOrder);
		waitFor("the refusal", () -> "优惠券不可用".equals(ShadowToast.getTextOfLatestToast()));
		// No pay screen was started, and the confirm screen stays open.
		assertNull(next(a));
		assertFalse(a.isFinishing());

		// coupons above the price give 0, not less; a price the server does not hold is refused
		OrderConfirmActivity_ b = start(OrderConfirmActivity_.class, confirmIntent("1001", "8.00", 1));
		waitFor("the address", () -> text(b, R.id.tvName).equals("赵六"));
		choose(b, R.id.rlSelectCoupon, "C", c.subList(1, 2));
		choose(b, R.id.rlSelectCashCoupon, "B", coupons(u, "B"));
		// The coupons exceed 8.00, so the price is floored at zero; the pattern accepts either
		// ￥0.0 or ￥.0.
		assertTrue(text(b, R.id.tvOrderPrices).matches("￥0?\\.0"));
		click(b, R.id.tvConfirmOrder);
		waitFor("the refusal", () -> "订单金额不符".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(next(b));
		// Neither refused commit made an order, and the B coupons remain at 2.
		assertEquals(1, ordersOf(u.getPhone()));
		assertEquals(2, coupons(u, "B").size());
	}

	@Test
	public void payUnpaidTurnsBackAndPaidMarksTheOrderPaid() throws Exception {
		UserData u = login("13908300004");
		OrderCommitData info = commit(u, addAddress(u, "钱七"), null);
		Intent pay = new Intent().putExtra("order_info", info)
				.putParcelableArrayListExtra("order_goods", confirmIntent("1001", "39.90", 1)
						.<GoodsDetailsData>getParcelableArrayListExtra("OrderActivity.goods"));

		// Each screen gets its own copy of the intent.
		OrderPayActivity_ p = start(OrderPayActivity_.class, new Intent(pay));
		// Payment is not reported complete, so the screen shows its toast and finishes without
		// starting another screen.
		waitFor("the unpaid answer", p::isFinishing);
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertNull(next(p));

		// With the flag on, the pay screen opens the order detail instead; the finally block turns
		// the flag off so later tests start unpaid.
		PayTask.setPaidForTest(true);
		try {
			OrderPayActivity_ q = start(OrderPayActivity_.class, new Intent(pay));
			waitFor("the paid answer", q::isFinishing);
			Intent d = started(q, OrderDetailActivity_.class);
			assertEquals("update", d.getStringExtra("mode"));
			assertEquals(info.getId(), d.getStringExtra("order_id"));
			// Paying alone leaves deal_sts at 0, and the detail screen in update mode moves it to
			// 1.
			assertEquals("0", order(info.getId()).get("deal_sts"));
			start(OrderDetailActivity_.class, d);
			waitFor("the order paid", () -> "1".equals(order(info.getId()).get("deal_sts")));
		} finally {
			PayTask.setPaidForTest(false);
		}
	}

	@Test
	public void myOrdersListsStatesAndOpensTheDetail() throws Exception {
		login(SEED_PHONE);
		// The controller is kept so the lifecycle can be replayed below.
		ActivityController<OrderMineActivity_> screen = Robolectric.buildActivity(OrderMineActivity_.class).setup();
		OrderMineActivity_ a = screen.get();
		ListView lv = (ListView) a.findViewById(R.id.lvOrderMine);
		waitFor("the orders", () -> lv.getAdapter() != null);
		Map<String, String> states = new HashMap<>();
		int o2 = -1;
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			states.put(text(row, R.id.tvOrderNum), text(row, R.id.tvOrderStat));
			// Remembers the row whose order number ends in 202403020002, or -1 if none does.
			o2 = text(row, R.id.tvOrderNum).endsWith("202403020002") ? i : o2;
		}
		assertEquals("待付款", states.get("订单号：202403020002"));
		assertEquals("已关闭", states.get("订单号：202403010001"));
		assertEquals("已退款", states.get("订单号：202403090009"));
		// The tap is made by position alone, with no row view.
		lv.performItemClick(null, o2, 0);
		Intent d = started(a, OrderDetailActivity_.class);
		assertEquals("load", d.getStringExtra("mode"));
		// The intent carries the order's id O2, not the number shown on the row.
		assertEquals("O2", d.getStringExtra("order_id"));

		// back on the screen without network: the reload fails, and no stale row is left to tap
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Stopping and restarting runs the load again; with no active network the adapter is
		// cleared and the none text shows.
		screen.pause().stop().restart().start().resume();
		assertNull(lv.getAdapter());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tvOrderMineNone).getVisibility());
	}

	@Test
	public void myOrdersLoggedOutAsksLoginAndNoneShowsItsText() throws Exception {
		// When logged out, the screen starts the login screen and finishes itself.
		OrderMineActivity_ a = start(OrderMineActivity_.class);
		started(a, LoginActivity_.class);
		assertTrue(a.isFinishing());

		login("13908300005");
		// A user with no orders gets the none text.
		OrderMineActivity_ b = start(OrderMineActivity_.class);
		waitFor("the none text", () -> b.findViewById(R.id.tvOrderMineNone).getVisibility() == View.VISIBLE);
	}

	@Test
	public void orderDetailShowsTheOrderAndItsPayButton() throws Exception {
		login(SEED_PHONE);
		Intent i = new Intent().putExtra("mode", "load").putExtra("order_id", "O2");
		OrderDetailActivity_ a = start(OrderDetailActivity_.class, i);
		waitFor("the order", () -> text(a, R.id.tvOrderDetailCode).equals("订单编号：202403020002"));
		// The state label's background is created from bg_order_stat_1.
		assertEquals(R.drawable.bg_order_stat_1,
				shadowOf(a.findViewById(R.id.tvOrderDetailStat).getBackground()).getCreatedFromResId());
		LinearLayout goods = (LinearLayout) a.findViewById(R.id.llOrderDetailGoods);
		assertEquals(2, goods.getChildCount());
		assertEquals("超山杨梅", text(goods.getChildAt(1), R.id.tvGoodsTitle));
		assertEquals("-￥0.0", text(a, R.id.tvOrderDetailCoupon));
		// With no coupon taken off, the amount shown is the order's full 91.9.
		assertEquals("￥91.9", text(a, R.id.tvOrderDetailAmount));
		assertEquals("下单时间：2024-03-02 09:00:00", text(a, R.id.tvOrderDetailTime));
		assertEquals("收货人：张三", text(a, R.id.tvOrderDetailName));
		assertEquals("收货地址：杭州市西湖区文三路100号", text(a, R.id.tvOrderDetailAddr));
		assertEquals("去付款", text(a, R.id.tvOrderDetailBtn));
		// a reply without out_msg leaves the order shown
		reply(a, "load", "{\"flag\":\"1\"}");
		assertEquals("订单编号：202403020002", text(a, R.id.tvOrderDetailCode));
		click(a, R.id.tvOrderDetailBtn);
		OrderCommitData info = started(a, OrderPayActivity_.class).getParcelableExtra("order_info");
		assertEquals("O2", info.getId());
		// The pay screen receives the order's id and its actual amount of 91.9.
		assertEquals(91.9, info.getActualAmount(), 0.001);
	}

	@Test
	public void judgingTheOrderToJudgeSendsTheDefaultTextAndCountsIt() throws Exception {
		// the seed's O7 is the only order at "to judge"; this is the one test that changes the seed user
		login(SEED_PHONE);
		// Reads the judge count for 1002 first, so the test can check that it grew by exactly one.
		int before = judgesOf1002();
		OrderDetailActivity_ d = start(OrderDetailActivity_.class,
				new Intent().putExtra("mode", "load").putExtra("order_id", "O7"));
		waitFor("the judge button", () -> text(d, R.id.tvOrderDetailBtn).equals("去评价"));
		click(d, R.id.tvOrderDetailBtn);
		Intent j = started(d, JudgeSubmitActivity_.class);
		// The judge screen receives the goods id 1002 as a string.
		assertEquals("1002", j.getStringExtra("order_goods"));
		JudgeSubmitActivity_ a = start(JudgeSubmitActivity_.class, j);
		((android.widget.RatingBar) a.findViewById(R.id.rbJudgeRating)).setRating(4);
		click(a, R.id.tvJudgeSubmit);
		waitFor("the judge sent", a::isFinishing);
		assertEquals("评论发表成功", ShadowToast.getTextOfLatestToast());
		// Judging moves the order to deal_sts 6 and stores the memo under evaluationDomain.
		assertEquals("6", order("O7").get("deal_sts"));
		assertEquals("默认好评", ((Map<?, ?>) order("O7").get("evaluationDomain")).get("memo"));
		assertEquals(before + 1, judgesOf1002());
	}

	private static int judgesOf1002() throws Exception {
		// Lists the goods for 杭州市 without a token and returns the all_evaluation of 1002, or -1 if
		// 1002 is not listed.
		JSONArray goods = post("100002002", null, "{\"city_name\":\"杭州市\"}").getJSONArray("out_msg");
		for (int i = 0; i < goods.length(); i++) {
			if (goods.getJSONObject(i).getString("id").equals("1002")) {
				return goods.getJSONObject(i).getInt("all_evaluation");
			}
		}
		return -1;
	}
}
