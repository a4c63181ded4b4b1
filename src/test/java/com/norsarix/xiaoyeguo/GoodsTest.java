/*
 * Exercises the goods detail screen reached as a user would reach it, by tapping the first goods
 * image on the home screen and starting the activity from the intent that tap records. From there
 * each test follows one path: the detail fields and a good-review percentage worked out from the
 * server store, the judge list with masked phones, the goods web page, the share dialog, the
 * amount stepper, and buying, which needs a saved user and a nonzero amount. Robolectric only
 * records started activities, so each intent is taken with next() and started by hand.
 */
package com.norsarix.xiaoyeguo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.norsarix.xiaoyeguo.activity.GoodsDetailsActivity_;
import com.norsarix.xiaoyeguo.activity.JudgeListActivity_;
import com.norsarix.xiaoyeguo.activity.LoginActivity_;
import com.norsarix.xiaoyeguo.activity.MainTabActivity_;
import com.norsarix.xiaoyeguo.activity.OrderConfirmActivity_;
import com.norsarix.xiaoyeguo.activity.WebViewActivity_;
import com.norsarix.xiaoyeguo.bean.GoodsDetailsData;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The goods page opened from the home page, its judges, web page, share and buy. */
public class GoodsTest extends AppTestBase {

	/** The goods page as the user opens it: the image of home row 0 (goods 1001, 塘栖枇杷). */
	private GoodsDetailsActivity_ openGoods() {
		MainTabActivity_ main = start(MainTabActivity_.class);
		ListView goods = (ListView) main.findViewById(R.id.lvHomeGoods);
		waitFor("the home goods", () -> goods.getAdapter().getCount() > 0);
		// The image of row 0 is found by view id 0, the same id-equals-position lookup HomeTest
		// uses for every row.
		goods.getAdapter().getView(0, null, goods).findViewById(0).performClick();
		Intent intent = next(main);
		assertEquals(GoodsDetailsActivity_.class.getName(), intent.getComponent().getClassName());
		return start(GoodsDetailsActivity_.class, intent);
	}

	private static void assertStarts(Class<?> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
	}

	private static void setAmount(Activity details, String amount) {
		((EditText) details.findViewById(R.id.etBuyAmount)).setText(amount);
	}

	@Test
	public void goodsPageFromHomeShowsTheGoods() {
		// Counts the judges of goods 1001 in the server store, counting those with a star level of
		// 4 or more as good, so the expected percentage follows the data rather than a fixed
		// number.
		long all = 0;
		long good = 0;
		for (Map<String, Object> j : store().judges) {
			if ("1001".equals(j.get("product_id"))) {
				all++;
				good += Double.parseDouble(j.get("star_lvl").toString()) >= 4 ? 1 : 0;
			}
		}
		GoodsDetailsActivity_ details = openGoods();
		assertEquals("塘栖枇杷", text(details, R.id.tvTitle));
		assertEquals("￥39.90", text(details, R.id.tvSalePrice));
		assertEquals("原价：￥45.00", text(details, R.id.tvOriginalPrice));
		assertEquals("规格：1.5千克/盒", text(details, R.id.tvSpec));
		// the seed: 2 judges, 1 of them good
		assertEquals(good * 100 / all + "%好评", text(details, R.id.tvJudgeInfo));
		// Two images in the pager, and one dot per image.
		assertEquals(2, ((ViewPager) details.findViewById(R.id.vpCommon)).getAdapter().getCount());
		assertEquals(2, ((LinearLayout) details.findViewById(R.id.llDots)).getChildCount());
	}

	@Test
	public void judgesOfTheGoodsShowMaskedPhones() {
		GoodsDetailsActivity_ details = openGoods();
		click(details, R.id.rlJudges);
		Intent intent = next(details);
		assertStarts(JudgeListActivity_.class, intent);
		JudgeListActivity_ judges = start(JudgeListActivity_.class, intent);
		ListView list = (ListView) judges.findViewById(R.id.lvGoodsJudge);
		// Waits until at least two rows are listed, the two phones checked below.
		waitFor("the judges", () -> list.getAdapter().getCount() >= 2);
		ArrayList<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			names.add(text(row, R.id.tvName));
			// Only the row of 138****0000 has its content, time and five-star rating checked.
			if (text(row, R.id.tvName).equals("138****0000")) {
				assertEquals("枇杷很甜，个头也大", text(row, R.id.tvContent));
				assertEquals("2024-03-10 20:15:00", text(row, R.id.tvTime));
				assertEquals(5f, ((RatingBar) row.findViewById(R.id.rbRatingSmall)).getRating(), 0f);
			}
		}
		// The names list is the failure message, so a miss shows what the screen listed.
		assertTrue(names.toString(), names.contains("138****0000") && names.contains("139****5678"));
		assertEquals(View.GONE, judges.findViewById(R.id.tvJudgeNone).getVisibility());
	}

	@Test
	public void goodsWithoutJudgesShowsTheNoneText() {
		// Opens the judge list directly with goods id 1003 under intent_goods, without the detail
		// screen.
		Intent intent = new Intent(app(), JudgeListActivity_.class).putExtra("intent_goods", "1003");
		JudgeListActivity_ judges = start(JudgeListActivity_.class, intent);
		waitFor("the none text", () -> judges.findViewById(R.id.tvJudgeNone).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ListView) judges.findViewById(R.id.lvGoodsJudge)).getAdapter().getCount());
	}

	@Test
	public void goodsWebPageLoadsTheMemoAddress() {
		GoodsDetailsActivity_ details = openGoods();
		click(details, R.id.rlDetails);
		Intent intent = next(details);
		assertStarts(WebViewActivity_.class, intent);
		WebViewActivity_ web = start(WebViewActivity_.class, intent);
		assertEquals("塘栖枇杷", text(web, R.id.tvCommonTitle));
		// The loaded page is the server's base URL joined with the goods page path, so it follows
		// whatever address the server runs on.
		assertEquals(SERVER.baseUrl() + "/page/goods1001.html",
				shadowOf((WebView) web.findViewById(R.id.wvMain)).getLastLoadedUrl());
	}

	@Test
	public void shareOffersWeChatAndMomentsWithTheTitles() {
		GoodsDetailsActivity_ details = openGoods();
		click(details, R.id.tvGoodsShare);
		// The share button shows an AlertDialog, read through Robolectric's shadow; its items must
		// be exactly these two labels in this order.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertArrayEquals(new CharSequence[] {"微信：小野果:把果园装进你的口袋", "微信朋友圈：小野果:把果园装进你的口袋"},
				shadowOf(dialog).getItems());
	}

	@Test
	public void buyOpensOrderConfirmWithGoodsAndAmount() throws Exception {
		// Logging in saves the user in AppConfig, so buying goes to order confirmation rather than
		// to login.
		login("13900000501");
		GoodsDetailsActivity_ details = openGoods();
		// One tap raises the amount from 1 to 2, which is the order count passed on.
		click(details, R.id.tvBuyAmountAdd);
		click(details, R.id.tvGoodsBuy);
		Intent intent = next(details);
		assertStarts(OrderConfirmActivity_.class, intent);
		// The goods travel as a parcelable list under OrderActivity.goods with one entry carrying
		// the goods id and amount.
		ArrayList<GoodsDetailsData> goods = intent.getParcelableArrayListExtra("OrderActivity.goods");
		assertEquals(1, goods.size());
		assertEquals("1001", goods.get(0).getId());
		assertEquals(2, goods.get(0).getOrderCount());
	}

	@Test
	public void amountStaysWithinOneTo999() {
		GoodsDetailsActivity_ details = openGoods();
		// Subtracting at 1 leaves 1, the lower bound.
		click(details, R.id.tvBuyAmountSub);
		assertEquals("1", text(details, R.id.etBuyAmount));
		setAmount(details, "998");
		// 998 + 1 reaches 999; the next add stays at 999, the upper bound.
		click(details, R.id.tvBuyAmountAdd);
		assertEquals("999", text(details, R.id.etBuyAmount));
		click(details, R.id.tvBuyAmountAdd);
		assertEquals("999", text(details, R.id.etBuyAmount));
		setAmount(details, "");
		// With an empty field, subtract leaves it empty, while add sets it to 1.
		click(details, R.id.tvBuyAmountSub);
		assertEquals("", text(details, R.id.etBuyAmount));
		click(details, R.id.tvBuyAmountAdd);
		assertEquals("1", text(details, R.id.etBuyAmount));
	}

	@Test
	public void buyChecksLoginAndAmount() throws Exception {
		GoodsDetailsActivity_ details = openGoods();
		// No user is saved yet in this test, so buying opens the login screen.
		click(details, R.id.tvGoodsBuy);
		assertStarts(LoginActivity_.class, next(details));

		// The user is saved after the screen opened, and buying still gets past the login check,
		// so that check happens at click time.
		login("13900000502");
		setAmount(details, "0");
		click(details, R.id.tvGoodsBuy);
		// A zero amount and an empty field give different toasts and start no screen; next()
		// returns null because the login intent was already taken above.
		assertEquals("购买数量不能为0", ShadowToast.getTextOfLatestToast());
		assertNull(next(details));
		setAmount(details, "");
		click(details, R.id.tvGoodsBuy);
		assertEquals("请输入购买数量", ShadowToast.getTextOfLatestToast());
		assertNull(next(details));
	}
}
