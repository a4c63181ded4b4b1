/*
 * Builds the order list rows, each showing the order code, the actual amount, a status label with
 * matching action-button text, and a nested list of purchased goods with their total quantity.
 * getView reuses or inflates item_list_order_mine. It fills the goods list through the static
 * showOrderGoods, then maps the deal status through setByOrderStat. showOrderGoods is public and
 * static, so it can fill any goods layout, not only rows of this adapter.
 */
package com.norsarix.xiaoyeguo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsarix.xiaoyeguo.R;
import com.norsarix.xiaoyeguo.bean.OrderDetailsData;
import com.norsarix.xiaoyeguo.bean.OrderGoods;

import java.util.List;

/**
 * 订单Adapter
 */
public class OrderListViewAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<OrderDetailsData> mOrderDetailsList;
	private LayoutInflater mInflater;
	
	public OrderListViewAdapter(Context context, List<OrderDetailsData> orderDetailsList) {
		super();
		this.mContext = context;
		this.mOrderDetailsList = orderDetailsList;
		this.mInflater = LayoutInflater.from(mContext);
	}

	public void setSourceData(List<OrderDetailsData> orderDetailsList) {
		this.mOrderDetailsList = orderDetailsList;
	}
	
	@Override
	public int getCount() {
		return mOrderDetailsList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null){
			convertView = mInflater.inflate(R.layout.item_list_order_mine, null);
		}
		TextView tvOrderNum = (TextView)convertView.findViewById(R.id.tvOrderNum);
		TextView tvOrderStat = (TextView)convertView.findViewById(R.id.tvOrderStat);
		TextView tvOrderPrice = (TextView)convertView.findViewById(R.id.tvOrderPrice);
		TextView tvOrderGoodsNum = (TextView)convertView.findViewById(R.id.tvOrderGoodsNum);
		
		TextView tvOrderBtn2 = (TextView)convertView.findViewById(R.id.tvOrderBtn2);
		TextView tvOrderBtn1 = (TextView)convertView.findViewById(R.id.tvOrderBtn1);
		
		LinearLayout llGoodsList = (LinearLayout)convertView.findViewById(R.id.llGoodsList);
		// The goods list is filled first because its return value, the summed quantity, feeds the
		// count text below.
		int goodsNum = showOrderGoods(mContext, llGoodsList, mOrderDetailsList.get(position).getOrderGoodsList());
		
		tvOrderNum.setText(mContext.getString(R.string.order_list_memo_1) + mOrderDetailsList.get(position).getCode());
		tvOrderPrice.setText(mContext.getString(R.string.order_list_memo_0) + mOrderDetailsList.get(position).getActualAmount());
		// Goods with quantities 2 and 3, for example, show 共5件商品.
		tvOrderGoodsNum.setText("共" + goodsNum + "件商品");
		
		// The first button is hidden for every order, and only the second button's text changes
		// with status.
		tvOrderBtn1.setVisibility(View.GONE);
		setByOrderStat(mOrderDetailsList.get(position).getDealSts(), tvOrderStat, tvOrderBtn2);
		return convertView;
	}

	private void setByOrderStat(String orderStat, TextView tvOrderStat, TextView tvOrderBtn2) {
		// The status string must parse as an integer, or NumberFormatException is thrown. Codes
		// -1, 0, 1 to 4, 5, 6 and 9 each set a label and button text. Any other code keeps the pay
		// label set before the switch and leaves the button's current text untouched.
		int stateInt = Integer.parseInt(orderStat);
		String finalString = mContext.getString(R.string.order_list_stat_pay);
		
		switch(stateInt) {
		case -1:
			finalString = mContext.getString(R.string.order_list_stat_close);
			tvOrderBtn2.setText(mContext.getString(R.string.order_detail_btn_look));
			break;
		case 0:
			finalString = mContext.getString(R.string.order_list_stat_pay);
			tvOrderBtn2.setText(mContext.getString(R.string.order_detail_btn_pay));
			break;
		// Statuses 1 through 4 share the same label and the look button.
		case 1:
		case 2:
		case 3:
		case 4:
			finalString = mContext.getString(R.string.order_list_stat_rec);
			tvOrderBtn2.setText(mContext.getString(R.string.order_detail_btn_look));
			break;
		case 5:
			finalString = mContext.getString(R.string.order_list_stat_judge);
			tvOrderBtn2.setText(mContext.getString(R.string.order_detail_btn_judge));
			break;
		case 6:
			finalString = mContext.getString(R.string.order_list_stat_suc);
			tvOrderBtn2.setText(mContext.getString(R.string.order_detail_btn_look));
			break;
		case 9:
			finalString = mContext.getString(R.string.order_list_stat_back);
			tvOrderBtn2.setText(mContext.getString(R.string.order_detail_btn_look));
			break;
		}
		tvOrderStat.setText(finalString);
	}
	
	/*
	 * 显示购买的商品
	 */
	public static int showOrderGoods(Context context, LinearLayout llGoodsList, List<OrderGoods> orderGoods) {
		// A null goods list returns 0 and leaves the layout untouched.
		int num = 0;
		if(orderGoods != null) {
			// A null layout still lets the loop inflate rows and sum quantities, so a caller can
			// get the count without displaying anything.
			if(llGoodsList != null) {
				llGoodsList.removeAllViews();
			}
			for(OrderGoods data : orderGoods) {
				View goodsDetails = LayoutInflater.from(context).inflate(R.layout.item_goods_order, null);
				TextView tvGoodsTitle = (TextView)goodsDetails.findViewById(R.id.tvGoodsTitle);
				TextView tvGoodsPrice = (TextView)goodsDetails.findViewById(R.id.tvGoodsPrice);
				TextView tvGoodsCount = (TextView)goodsDetails.findViewById(R.id.tvGoodsCount);
				
				tvGoodsTitle.setText(data.getName());
				tvGoodsPrice.setText(context.getString(R.string.goodsdetails_sale_price) + data.getPrice());
				// The quantity is cast to int for both the label and the running sum, so the shown
				// counts and the returned total agree.
				tvGoodsCount.setText("x" + (int)data.getNums());
				
				if(llGoodsList != null) {
					llGoodsList.addView(goodsDetails);
				}
				num += (int)data.getNums();
			}
		}
		return num;
	}
}
