/*
 * Shows one order's details and lets the user pay for it or judge it, depending on its status.
 * Each onStart sends one ORDER_MANAGE post: either an update setting order_sts to 1 (in update
 * mode) or a load by id. onResult does not look at proxyName, so the reply to either request is
 * parsed from out_msg into mOrderDetailsData and drawn by refreshView. The numeric deal status
 * picks the badge background and whether the action button shows pay or judge. tvOrderDetailBtn
 * reuses that status to open the payment screen with rebuilt order and goods data, or the judge
 * screen for the first product. A static field holds the current instance for getInstance.
 */
package com.norsarix.xiaoyeguo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsarix.xiaoyeguo.AppConfig;
import com.norsarix.xiaoyeguo.AppHttpPara;
import com.norsarix.xiaoyeguo.R;
import com.norsarix.xiaoyeguo.adapter.OrderListViewAdapter;
import com.norsarix.xiaoyeguo.bean.GoodsDetailsData;
import com.norsarix.xiaoyeguo.bean.JudgeData;
import com.norsarix.xiaoyeguo.bean.OrderCommitData;
import com.norsarix.xiaoyeguo.bean.OrderDetailsData;
import com.norsarix.xiaoyeguo.bean.OrderGoods;
import com.norsarix.xiaoyeguo.model.ReqData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 订单详情界面
 * 
 */
@EActivity(R.layout.activity_order_detail)
public class OrderDetailActivity extends NetPostActivity {
	/**
	 * MODE_LOAD and MODE_UPDATE are the values expected under INTENT_MODE; any mode other than
	 * MODE_UPDATE is treated as a load.
	 */
	public final static String MODE_LOAD = "load";
	public final static String MODE_UPDATE = "update";
	public final static String INTENT_MODE = "mode";
	public final static String INTENT_ORDER_ID = "order_id";
	public final static String INTENT_ORDER_GOODS = "order_goods";
	public final static String INTENT_ORDER_DETAIL = "order_detail";

	@Extra(INTENT_MODE)
	String mMode;
	@Extra(INTENT_ORDER_ID)
	String mOrderId;
	@ViewById
	TextView tvCommonBack, tvCommonTitle, tvOrderDetailStat, tvOrderDetailBtn;
	@ViewById
	TextView tvOrderDetailCoupon, tvOrderDetailAmount, tvOrderDetailCode;
	@ViewById
	TextView tvOrderDetailPay, tvOrderDetailTime, tvOrderDetailName;
	@ViewById
	TextView tvOrderDetailPhone, tvOrderDetailAddr;
	@ViewById
	LinearLayout llOrderDetailGoods, llOrderDetailJudge;

	private Context mContext;
	private OrderDetailsData mOrderDetailsData;
	/**
	 * Points at the most recently created instance until that instance is destroyed; getInstance
	 * returns null otherwise.
	 */
	private static OrderDetailActivity orderDetailActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		orderDetailActivity = this;
	}

	@Override
	protected void onDestroy() {
		// The identity check keeps an older instance's onDestroy from clearing a newer instance
		// that has since replaced it.
		if (orderDetailActivity == this) {
			orderDetailActivity = null;
		}
		super.onDestroy();
	}

	public static OrderDetailActivity getInstance() {
		return orderDetailActivity;
	}

	@AfterViews
	void initData() {
		tvCommonTitle.setText(getString(R.string.order_detail_title));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so coming back from the pay or judge screen re-sends the request
		// and redraws with fresh data.
		if (mMode.equals(MODE_UPDATE)) {
			updateOrderStsForMobileSucess();
		} else {
			loadOrderById();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
	}

	/**
	 * 移动支付成功，更新订单状态
	 */
	private void updateOrderStsForMobileSucess() {
		// On a JSONException the trace is printed and the request is still sent with whichever
		// fields were already put.
		JSONObject order = new JSONObject();
		try {
			order.put("req_type", "update");
			order.put("id", mOrderId);
			order.put("order_sts", "1");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// proxyName labels the request; this screen's onResult does not branch on it.
		String proxyName = "update";
		sendPostRequest(AppHttpPara.getHttpPara(
				AppHttpPara.TypeIdCode.ORDER_MANAGE,
				AppConfig.getInstance().getToken(mContext), order.toString(),
				proxyName, true));
	}

	private void loadOrderById() {
		JSONObject order = new JSONObject();
		try {
			order.put("req_type", "load");
			order.put("id", mOrderId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String proxyName = "load";
		sendPostRequest(AppHttpPara.getHttpPara(
				AppHttpPara.TypeIdCode.ORDER_MANAGE,
				AppConfig.getInstance().getToken(mContext), order.toString(),
				proxyName, true));
	}

	private void refreshView() {
		// dealSts must be a numeric string, since Integer.parseInt throws NumberFormatException
		// otherwise. For example, "5" selects the judge button below.
		int stat = Integer.parseInt(mOrderDetailsData.getDealSts());
		switch (stat) {
		case -1: // 关闭
			tvOrderDetailStat.setBackgroundResource(R.drawable.bg_order_stat_close);
			tvOrderDetailBtn.setVisibility(View.GONE);
			break;
		case 0: // 待付款
			tvOrderDetailStat.setBackgroundResource(R.drawable.bg_order_stat_1);
			tvOrderDetailBtn.setVisibility(View.VISIBLE);
			tvOrderDetailBtn.setText(getString(R.string.order_detail_btn_pay));
			break;
		case 1:
		case 2:
			tvOrderDetailStat.setBackgroundResource(R.drawable.bg_order_stat_2);
			tvOrderDetailBtn.setVisibility(View.GONE);
			break;
		case 3:
		case 4:
			tvOrderDetailStat.setBackgroundResource(R.drawable.bg_order_stat_3);
			tvOrderDetailBtn.setVisibility(View.GONE);
			break;
		case 5: // 待评价
			tvOrderDetailStat.setBackgroundResource(R.drawable.bg_order_stat_4);
			tvOrderDetailBtn.setVisibility(View.VISIBLE);
			tvOrderDetailBtn.setText(getString(R.string.order_detail_btn_judge));
			break;
		case 6:
			tvOrderDetailStat.setBackgroundResource(R.drawable.bg_order_stat_4);
			tvOrderDetailBtn.setVisibility(View.GONE);
			break;
		// An unlisted status leaves the badge background and button visibility as they were
		// before.
		default:
			break;
		}

		// 显示评价
		showOrderJudge(llOrderDetailJudge, mOrderDetailsData.getEvaluationDomain());
		// 显示商品
		OrderListViewAdapter.showOrderGoods(mContext, llOrderDetailGoods,
				mOrderDetailsData.getOrderGoodsList());
		// 优惠券金额
		tvOrderDetailCoupon.setText(mContext.getString(R.string.order_favourable_hint)
				+ (mOrderDetailsData.getAmount() - mOrderDetailsData.getActualAmount()));
		// 应付金额
		tvOrderDetailAmount.setText(mContext.getString(R.string.goodsdetails_sale_price)
				+ mOrderDetailsData.getActualAmount());
		// The code, time, name, phone and address lines each join a localized label to the raw
		// value by string concatenation.
		tvOrderDetailCode.setText(mContext.getString(R.string.order_detail_code)
				+ mOrderDetailsData.getCode());
		// Only a fixed label is shown here; no value from the order is appended.
		tvOrderDetailPay.setText(mContext.getString(R.string.order_detail_pay));
		tvOrderDetailTime.setText(mContext.getString(R.string.order_detail_time)
				+ mOrderDetailsData.getOrderDate());
		// 收货人信息
		tvOrderDetailName.setText(mContext.getString(R.string.order_detail_name)
				+ mOrderDetailsData.getReceiverUser());
		tvOrderDetailPhone.setText(mContext.getString(R.string.order_detail_phone)
				+ mOrderDetailsData.getReceiverPhone());
		tvOrderDetailAddr.setText(mContext.getString(R.string.order_detail_addr)
				+ mOrderDetailsData.getReceiver_addr());
	}

	/**
	 * 显示订单评价
	 */
	private void showOrderJudge(LinearLayout llOrderJudge, JudgeData judgeData) {
		// With null judgeData the container is left as it was, neither hidden nor cleared.
		if (judgeData != null) {
			llOrderJudge.setVisibility(View.VISIBLE);
			if (llOrderJudge != null) {
				// Clearing first keeps repeated refreshes from stacking more than one judge row.
				llOrderJudge.removeAllViews();
			}
			// Inflated with a null parent, so the row is attached only by addView below.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_judge, null);
			TextView tvName = (TextView) view.findViewById(R.id.tvName);
			RatingBar rbBar = (RatingBar) view.findViewById(R.id.rbRatingSmall);
			TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
			TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
			tvName.setText(judgeData.getPhone());
			// starLvl must parse as a float, for example "4.5" gives four and a half stars.
			rbBar.setRating(Float.parseFloat(judgeData.getStarLvl()));
			tvContent.setText(judgeData.getMemo());
			tvTime.setText(judgeData.getTime());
			llOrderJudge.addView(view);
		}
	}

	@Click
	void tvCommonBack() {
		finish();
	}

	@Click
	void tvOrderDetailBtn() {
		// Re-reads the same status as refreshView, so the action always matches the label the
		// button shows.
		int stat = Integer.parseInt(mOrderDetailsData.getDealSts());
		switch (stat) {
		case 0: // 付款
			gotoPayActivity();
			break;
		case 5: // 评价
			// Only the first goods line is passed to judging, so the goods list must be non-empty
			// when the status is 5.
			OrderGoods orderGoods = mOrderDetailsData.getOrderGoodsList().get(0);
			Intent intent = new Intent();
			intent.setClass(mContext, JudgeSubmitActivity_.class);
			intent.putExtra(INTENT_ORDER_GOODS, orderGoods.getProductId());
			intent.putExtra(INTENT_ORDER_ID, mOrderDetailsData.getId());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 去支付
	 */
	private void gotoPayActivity() {
		// 封装订单
		OrderCommitData orderCommitData = new OrderCommitData();
		// Copies the order identity, both amounts and the payment fields the pay screen expects
		// from an OrderCommitData.
		orderCommitData.setId(mOrderDetailsData.getId());
		orderCommitData.setCode(mOrderDetailsData.getCode());
		orderCommitData.setAmount(mOrderDetailsData.getAmount());
		orderCommitData.setActualAmount(mOrderDetailsData.getActualAmount());
		orderCommitData.setPartner(mOrderDetailsData.getPartner());
		orderCommitData.setSeller(mOrderDetailsData.getSeller());
		orderCommitData.setRSAPrivate(mOrderDetailsData.getRsaPrivate());
		orderCommitData.setRSAPublic(mOrderDetailsData.getRsaPublic());
		// 封装所包含商品
		ArrayList<GoodsDetailsData> detailsData = new ArrayList<GoodsDetailsData>();
		List<OrderGoods> goodsList = mOrderDetailsData.getOrderGoodsList();
		// Each order line becomes a GoodsDetailsData holding only id, title and count; getNums is
		// narrowed with an int cast.
		for (OrderGoods goods : goodsList) {
			GoodsDetailsData data = new GoodsDetailsData();
			data.setId(goods.getProductId());
			data.setTitle(goods.getName());
			data.setOrderCount((int) goods.getNums());
			detailsData.add(data);
		}
		// 打开支付界面
		Intent intent = new Intent();
		// The pay screen reads these two keys; "order_goods" carries the same string as
		// INTENT_ORDER_GOODS but is written as a literal here.
		intent.putExtra("order_info", orderCommitData);
		intent.putExtra("order_goods", detailsData);
		intent.setClass(mContext, OrderPayActivity_.class);
		startActivity(intent);
	}

	@Override
	protected void onResult(ReqData reqData) {
		// Only requestCode 0 is handled; any other code leaves the screen and mOrderDetailsData
		// unchanged.
		switch (reqData.requestCode) {
		case 0:
			JSONObject item = (JSONObject) reqData.output;
			// 获得订单信息
			String outMsg = null;
			try {
				// A reply without out_msg prints the trace and breaks out, keeping the previously
				// shown data.
				outMsg = item.getString("out_msg");
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
			Gson gson = new Gson();
			// Replaces the whole order object with each reply, so refreshView always draws the
			// latest server state.
			mOrderDetailsData = gson.fromJson(outMsg, OrderDetailsData.class);
			refreshView();
			break;
		default:
			break;
		}
	}
}
