/*
 * Order confirmation screen. On start it lists the goods passed in, adds up their total, and posts
 * an ORDER_BEGIN request; onResult stores the returned arrival date, seller data and default
 * address. The address rows and both coupon rows open other screens with startActivityForResult,
 * and onActivityResult replaces the matching field and redraws. Confirming builds an
 * OrderCommitObejct from mAddressData, mOrderInfoData, the goods and both coupon lists, posts it
 * as ORDER_COMMIT, and the reply opens the pay screen. Because the order date and seller data come
 * only from the ORDER_BEGIN reply, confirming expects that reply to have arrived.
 */
package com.norsarix.xiaoyeguo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norsarix.xiaoyeguo.AppCommonUtils;
import com.norsarix.xiaoyeguo.AppConfig;
import com.norsarix.xiaoyeguo.AppHttpPara;
import com.norsarix.xiaoyeguo.R;
import com.norsarix.xiaoyeguo.bean.AddressData;
import com.norsarix.xiaoyeguo.bean.CouponData;
import com.norsarix.xiaoyeguo.bean.GoodsDetailsData;
import com.norsarix.xiaoyeguo.bean.OrderInfoData;
import com.norsarix.xiaoyeguo.model.ReqData;
import com.norsarix.xiaoyeguo.value.CommonOutputMsg;
import com.norsarix.xiaoyeguo.value.OrderCommitObejct;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 确认订单界面
 * 
 */
@EActivity(R.layout.activity_order_confirm)
public class OrderConfirmActivity extends NetPostActivity {
	/**
	 * Each request carries one of these names as its proxyName, which is how onResult tells the
	 * two replies apart.
	 */
	public final static String PROXY_ORDER_BEGIN = "order_begin";
	public final static String PROXY_ORDER_COMMIT = "order_commit";
	// 打开其他界面的请求码
	private final static int REQUEST_ADDRESS = 0;
	/**
	 * Each coupon kind has its own request code, so a returned list replaces only that kind's
	 * selection.
	 */
	private final static int REQUEST_COUPON_C = 1;
	private final static int REQUEST_COUPON_B = 2;

	/**
	 * Filled from the intent by AndroidAnnotations before initData runs. orderBegin reads get(0),
	 * so the list must hold at least one item.
	 */
	@Extra("OrderActivity.goods")
	ArrayList<GoodsDetailsData> mDetailsData;
	@ViewById
	TextView tvCommonBack, tvCommonTitle, tvName, tvPhone, tvAddress;
	@ViewById
	TextView tvTransportTime, tvSelectCouponCContent, tvSelectCouponBContent;
	@ViewById
	TextView tvTotalPrice, tvTransportCost, tvFavourable;
	@ViewById
	TextView tvOrderPrices, tvConfirmOrder;
	@ViewById
	RelativeLayout rlAddressNull, rlAddress, rlSelectCoupon, rlSelectCashCoupon;
	@ViewById
	LinearLayout llGoodsList;

	private Context mContext;
	/**
	 * Set only by the ORDER_BEGIN reply; supplies the arrival date and the org id used when
	 * committing.
	 */
	private OrderInfoData mOrderInfoData; // 下单信息
	/**
	 * Starts as the default address from the ORDER_BEGIN reply and is replaced by whatever an
	 * address screen returns.
	 */
	private AddressData mAddressData; // 收货地址
	/**
	 * Sum of salePrice times orderCount over all goods; this is the amount before coupons.
	 */
	private double mTotalPrice; // 商品总价
	// 已选的优惠券
	private ArrayList<CouponData> mCouponC = new ArrayList<CouponData>();
	/**
	 * Both lists start empty and are replaced as a whole by onActivityResult. They are also sent
	 * to the coupon screen so it can preselect the current choice.
	 */
	private ArrayList<CouponData> mCouponB = new ArrayList<CouponData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The pause and resume calls to MobclickAgent are kept paired, matching the activity
		// lifecycle.
		MobclickAgent.onPause(mContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
	}

	/**
	 * Runs after the views are bound. Prices are drawn before orderBegin is sent, so they appear
	 * at once while the address is still loading.
	 */
	@AfterViews
	void initData() {
		tvCommonTitle.setText(getString(R.string.order_confirm));
		// 显示商品，与订单列表的商品行相同
		mTotalPrice = 0;
		// One row is inflated per item and the total is accumulated. For example, salePrice
		// "39.90" with count 2 adds 79.8. A salePrice that is not a number makes parseDouble throw
		// NumberFormatException.
		for (GoodsDetailsData data : mDetailsData) {
			View goodsDetails = LayoutInflater.from(mContext).inflate(
					R.layout.item_goods_order, null);
			TextView tvGoodsTitle = (TextView) goodsDetails.findViewById(R.id.tvGoodsTitle);
			TextView tvGoodsPrice = (TextView) goodsDetails.findViewById(R.id.tvGoodsPrice);
			TextView tvGoodsCount = (TextView) goodsDetails.findViewById(R.id.tvGoodsCount);
			tvGoodsTitle.setText(data.getTitle());
			tvGoodsPrice.setText(getString(R.string.goodsdetails_sale_price)
					+ data.getSalePrice());
			tvGoodsCount.setText("x" + data.getOrderCount());
			llGoodsList.addView(goodsDetails);
			// 总价 = 售价 x 数量
			mTotalPrice += Double.parseDouble(data.getSalePrice()) * data.getOrderCount();
		}
		// 免运费
		tvTransportCost.setText(getString(R.string.order_transport_cost_free));
		refreshPrice();
		orderBegin();
	}

	/**
	 * 下单：获取商家、送达日期和默认地址
	 */
	private void orderBegin() {
		// Only the first item's id is sent. If put throws JSONException, the stack trace is
		// printed and an empty object is sent.
		JSONObject order = new JSONObject();
		try {
			order.put("product_id", mDetailsData.get(0).getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply comes back through onResult with proxyName PROXY_ORDER_BEGIN.
		sendPostRequest(AppHttpPara.getHttpPara(
				AppHttpPara.TypeIdCode.ORDER_BEGIN,
				AppConfig.getInstance().getToken(mContext), order.toString(),
				PROXY_ORDER_BEGIN, true));
	}

	/**
	 * 显示送达日期和收货地址
	 */
	@UiThread
	void refreshAddressAndDate() {
		// @UiThread makes the call run on the main thread, so onResult can call it safely. A null
		// mOrderInfoData leaves the date text as it was.
		if (mOrderInfoData != null) {
			tvTransportTime.setText(mOrderInfoData.getArrivalDate());
		}
		// Exactly one of rlAddress and rlAddressNull is left visible: the filled address, or the
		// prompt to add one.
		if (mAddressData != null) {
			rlAddressNull.setVisibility(View.GONE);
			rlAddress.setVisibility(View.VISIBLE);
			tvName.setText(mAddressData.getName());
			tvPhone.setText(mAddressData.getPhone());
			tvAddress.setText(mAddressData.getAddress());
		} else {
			// 没有地址，显示添加地址
			rlAddress.setVisibility(View.GONE);
			rlAddressNull.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示优惠券和价格
	 */
	private void refreshPrice() {
		// Called whenever the total or a coupon list changes. Example: total 79.8 with coupons 10
		// and 5 shows a favourable amount of 15 and an order price of 64.8, each formatted by
		// setDoubleOnePoint.
		tvSelectCouponCContent.setText(getCouponText(mCouponC));
		tvSelectCouponBContent.setText(getCouponText(mCouponB));
		tvFavourable.setText(getString(R.string.goodsdetails_sale_price)
				+ AppCommonUtils.setDoubleOnePoint(getCouponAmount()));
		tvTotalPrice.setText(getString(R.string.goodsdetails_sale_price)
				+ AppCommonUtils.setDoubleOnePoint(mTotalPrice));
		tvOrderPrices.setText(getString(R.string.goodsdetails_sale_price)
				+ AppCommonUtils.setDoubleOnePoint(getOrderPrice()));
	}

	private String getCouponText(ArrayList<CouponData> coupons) {
		// With no coupons chosen, the row shows the order_coupon_hint text instead of amounts.
		if (coupons.size() <= 0) {
			return getString(R.string.order_coupon_hint);
		}
		String text = "";
		// Each amount is formatted, the order_coupon_yuan text is added, and the parts are joined
		// with commas. Two coupons give two parts separated by a single comma.
		for (CouponData coupon : coupons) {
			if (text.length() > 0) {
				text += ",";
			}
			text += AppCommonUtils.setDoubleOnePoint(coupon.getAmount())
					+ getString(R.string.order_coupon_yuan);
		}
		return text;
	}

	/**
	 * 优惠券抵用金额
	 */
	private double getCouponAmount() {
		// Adds both kinds of coupon with no upper bound; getOrderPrice is where the result is
		// compared with the total.
		double amount = 0;
		for (CouponData coupon : mCouponC) {
			amount += coupon.getAmount();
		}
		for (CouponData coupon : mCouponB) {
			amount += coupon.getAmount();
		}
		return amount;
	}

	/**
	 * 应付金额，不小于0
	 */
	private double getOrderPrice() {
		// Example: a total of 20 with 30 of coupons gives -10, which is clamped to 0, so the
		// amount paid is never negative.
		double price = mTotalPrice - getCouponAmount();
		if (price < 0) {
			price = 0;
		}
		return price;
	}

	@Click
	void tvCommonBack() {
		finish();
	}

	@Click
	void rlAddressNull() {
		// 新增地址
		Intent intent = new Intent();
		// Opens the form in ADD mode with ORDER_FIRST set. It reuses REQUEST_ADDRESS, so a new
		// address is taken in the same way as a picked one.
		intent.setClass(mContext, AddressModifyActivity_.class);
		intent.putExtra(AddressModifyActivity.MODE, AddressModifyActivity.ADD);
		intent.putExtra(AddressModifyActivity.ORDER_FIRST, true);
		startActivityForResult(intent, REQUEST_ADDRESS);
	}

	@Click
	void rlAddress() {
		// 选择地址
		Intent intent = new Intent();
		intent.setClass(mContext, AddressSelectActivity_.class);
		// refreshAddressAndDate shows this row only when mAddressData is non-null. The current id
		// is sent so the list can mark which address is in use.
		intent.putExtra(AddressSelectActivity.INTENT_ADDR_ID, mAddressData.getId());
		startActivityForResult(intent, REQUEST_ADDRESS);
	}

	@Click
	void rlSelectCoupon() {
		selectCoupon(CouponSelectActivity.GOUPON_C, mCouponC, REQUEST_COUPON_C);
	}

	@Click
	void rlSelectCashCoupon() {
		selectCoupon(CouponSelectActivity.GOUPON_B, mCouponB, REQUEST_COUPON_B);
	}

	private void selectCoupon(String type, ArrayList<CouponData> coupons, int requestCode) {
		// The current selection is sent as a parcelable list together with its type, so the coupon
		// screen opens with that selection already marked.
		Intent intent = new Intent();
		intent.setClass(mContext, CouponSelectActivity_.class);
		intent.putExtra(CouponSelectActivity.INTEN_GOUPON_TYPE, type);
		intent.putParcelableArrayListExtra(CouponSelectActivity.INTEN_GOUPON_LIST, coupons);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 结果1带回选择，0保持原样
		if (resultCode != 1 || data == null) {
			return;
		}
		// Only result code 1 with data is used; any other code, or a missing intent, leaves the
		// current choices unchanged. The extra keys must match the ones the address and coupon
		// screens write.
		switch (requestCode) {
		case REQUEST_ADDRESS:
			mAddressData = data.getParcelableExtra("result_data_addr");
			refreshAddressAndDate();
			break;
		case REQUEST_COUPON_C:
			mCouponC = data.getParcelableArrayListExtra("result_data_coupon_list");
			refreshPrice();
			break;
		case REQUEST_COUPON_B:
			mCouponB = data.getParcelableArrayListExtra("result_data_coupon_list");
			refreshPrice();
			break;
		default:
			break;
		}
	}

	@Click
	void tvConfirmOrder() {
		// Without an address the order is not sent, and a toast asks the user to add one.
		if (mAddressData == null) {
			Toast.makeText(mContext, R.string.order_address_add,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 封装订单
		OrderCommitObejct commitObject = new OrderCommitObejct();
		// amount is the total before coupons and actualAmount is the clamped price. Org id and
		// date are read from the ORDER_BEGIN reply.
		commitObject.setAddrId(mAddressData.getId());
		commitObject.setOrgId(mOrderInfoData.getOrgId());
		commitObject.setArrivalDate(mOrderInfoData.getArrivalDate());
		commitObject.setAmount(mTotalPrice);
		commitObject.setActualAmount(getOrderPrice());
		// 商品
		List<OrderCommitObejct.GoodsList> itemList = new ArrayList<OrderCommitObejct.GoodsList>();
		for (GoodsDetailsData data : mDetailsData) {
			// GoodsList and PayList are inner classes, so each instance is created through
			// commitObject.new.
			OrderCommitObejct.GoodsList goods = commitObject.new GoodsList();
			goods.setProductId(data.getId());
			goods.setNums(data.getOrderCount());
			itemList.add(goods);
		}
		commitObject.setItemList(itemList);
		// 优惠券
		List<OrderCommitObejct.PayList> payList = new ArrayList<OrderCommitObejct.PayList>();
		// Type C coupons are added first, then type B. Each entry is tagged with its type and
		// carries its ticket id and amount.
		addPayList(commitObject, payList, CouponSelectActivity.GOUPON_C, mCouponC);
		addPayList(commitObject, payList, CouponSelectActivity.GOUPON_B, mCouponB);
		commitObject.setPayList(payList);

		// Gson writes the object's fields as the JSON body of the ORDER_COMMIT request.
		Gson gson = new Gson();
		sendPostRequest(AppHttpPara.getHttpPara(
				AppHttpPara.TypeIdCode.ORDER_COMMIT,
				AppConfig.getInstance().getToken(this), gson.toJson(commitObject),
				PROXY_ORDER_COMMIT, true));
	}

	private void addPayList(OrderCommitObejct commitObject,
			List<OrderCommitObejct.PayList> payList, String type,
			ArrayList<CouponData> coupons) {
		for (CouponData coupon : coupons) {
			OrderCommitObejct.PayList pay = commitObject.new PayList();
			pay.setType(type);
			pay.setTicketId(coupon.getId());
			pay.setAmount(coupon.getAmount());
			payList.add(pay);
		}
	}

	@Override
	protected void onResult(ReqData reqData) {
		// A requestCode of 0 means success; any other code is ignored here.
		switch (reqData.requestCode) {
		case 0:
			JSONObject jo = (JSONObject) reqData.output;
			Gson gson = new Gson();
			if (reqData.proxyName.equals(PROXY_ORDER_BEGIN)) {
				String outMsg = null;
				try {
					// out_msg holds a JSON string. Its BOM is stripped before Gson parses it. If
					// out_msg is missing, the stored data stays as it was, but the refresh below
					// still runs, so the add-address prompt appears when there is no address.
					outMsg = jo.getString("out_msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (outMsg != null) {
					mOrderInfoData = gson.fromJson(AppHttpPara.removeBOM(outMsg),
							OrderInfoData.class);
					// The server's default address replaces any address chosen before this reply.
					mAddressData = mOrderInfoData.getAddressData();
				}
				refreshAddressAndDate();
			} else if (reqData.proxyName.equals(PROXY_ORDER_COMMIT)) {
				// The whole reply is parsed as CommonOutputMsg. Its out_msg and the goods go under
				// "order_info" and "order_goods", the keys OrderPayActivity reads.
				CommonOutputMsg outputMsg = gson.fromJson(jo.toString(),
						CommonOutputMsg.class);
				// 打开支付界面
				Intent intent = new Intent();
				intent.putExtra("order_info", outputMsg.getOutMsg());
				intent.putParcelableArrayListExtra("order_goods", mDetailsData);
				intent.setClass(mContext, OrderPayActivity_.class);
				startActivity(intent);
				// Finishing here means the back button from the pay screen does not return to an
				// already-submitted confirmation.
				finish();
			}
			break;
		default:
			break;
		}
	}
}
