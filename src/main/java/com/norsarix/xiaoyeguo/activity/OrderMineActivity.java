/*
 * Lists the signed-in user's orders and opens the one that is tapped. Each onStart checks login.
 * If the user is logged in, it shows a progress dialog and posts a list request tagged ALL_LIST;
 * otherwise it opens the login screen and finishes. onResult closes the dialog, parses out_msg
 * into mOrderDetailsData objects and always ends with refreshListView. refreshListView either
 * binds a new adapter or shows the empty-state label. A tapped row opens the detail screen in load
 * mode with that order's id.
 */
package com.norsarix.xiaoyeguo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norsarix.xiaoyeguo.AppConfig;
import com.norsarix.xiaoyeguo.AppHttpPara;
import com.norsarix.xiaoyeguo.R;
import com.norsarix.xiaoyeguo.adapter.OrderListViewAdapter;
import com.norsarix.xiaoyeguo.bean.OrderDetailsData;
import com.norsarix.xiaoyeguo.model.ReqData;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 我的订单
 * 
 */
@EActivity(R.layout.activity_order_mine)
public class OrderMineActivity extends NetPostActivity {
	/**
	 * Used as the request's proxyName so onResult can tell the list reply apart.
	 */
	public final static String ALL_LIST = "all_list";
	private Context mContext;

	@ViewById
	ListView lvOrderMine;
	@ViewById
	TextView tvOrderMineNone, tvCommonTitle, tvCommonBack;

	private OrderListViewAdapter mListViewAdapter; // ListView适配器
	private List<OrderDetailsData> mOrderDetailsList; // 订单列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	@AfterViews
	void initData() {
		tvCommonTitle.setText(R.string.mine_order);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Checked on every onStart, so the list reloads each time the screen comes back into view.
		if (AppConfig.getInstance().getLoginSuccess(mContext)) {
			startProgressDialog("加载中");
			getOrderList();
		} else {
			startActivity(new Intent(mContext, LoginActivity_.class));
			finish();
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

	@Click
	void tvCommonBack() {
		finish();
	}

	@ItemClick
	void lvOrderMine(int position) {
		Intent intent = new Intent(mContext, OrderDetailActivity_.class);
		intent.putExtra(OrderDetailActivity.INTENT_MODE, OrderDetailActivity.MODE_LOAD);
		// position indexes the same list the adapter was built from, so the row and the order id
		// match.
		intent.putExtra(OrderDetailActivity.INTENT_ORDER_ID, mOrderDetailsList.get(position).getId());
		mContext.startActivity(intent);
	}

	/**
	 * 刷新列表
	 */
	void refreshListView() {
		// A null or empty list clears the adapter and shows the "none" label instead of an empty
		// list.
		if ((mOrderDetailsList != null) && (mOrderDetailsList.size() > 0)) {
			mListViewAdapter = new OrderListViewAdapter(mContext, mOrderDetailsList);
			lvOrderMine.setAdapter(mListViewAdapter);
			tvOrderMineNone.setVisibility(View.GONE);
		} else {
			lvOrderMine.setAdapter(null);
			tvOrderMineNone.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取用户订单列表
	 */
	void getOrderList() {
		JSONObject order = new JSONObject();
		try {
			order.put("req_type", "list");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		sendPostRequest(AppHttpPara.getHttpPara(
				AppHttpPara.TypeIdCode.ORDER_MANAGE,
				AppConfig.getInstance().getToken(this), 
				order.toString(), ALL_LIST, true));
	}

	@Override
	protected void onResult(ReqData reqData) {
		cancleProgressDialog();
		// Keeps the reply in the inherited mReqData field before branching on it.
		mReqData = reqData;
		switch (mReqData.requestCode) {
		case 0:
			if (mReqData.proxyName.equals(ALL_LIST)) {
				JSONObject item = (JSONObject) mReqData.output;
				// 获得订单列表信息
				String outMsg = null;
				try {
					outMsg = item.getString("out_msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (outMsg != null) {
					// The TypeToken supplies the element type that a plain List class would lose
					// to erasure, so Gson builds OrderDetailsData objects.
					Type listType = new TypeToken<List<OrderDetailsData>>() { }.getType();
	                Gson gson = new Gson();
	                mOrderDetailsList = gson.fromJson(outMsg, listType);
				} else {
					mOrderDetailsList = null;
				}
			}
			break;
		default:
			// Any other request code drops the list, so the screen falls back to the empty label.
			mOrderDetailsList = null;
			break;
		}
		// Runs whatever the outcome, so the view always matches mOrderDetailsList after each
		// reply.
		refreshListView();
	}
}
