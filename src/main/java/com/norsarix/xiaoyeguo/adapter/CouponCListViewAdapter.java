/*
 * Adapter for the single-choice coupon list. It has one row per coupon plus a last "none" row at
 * index size(). mConponPosition holds the chosen row; setSelectList sets it from an earlier
 * selection, a tap on a row moves it, and getConponPosition reads it. The chosen row's amount is
 * drawn in red and every other row in black.
 */
package com.norsarix.xiaoyeguo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsarix.xiaoyeguo.AppCommonUtils;
import com.norsarix.xiaoyeguo.R;
import com.norsarix.xiaoyeguo.bean.CouponData;

import java.util.ArrayList;

/**
 * C类优惠券Adapter（单选），最后一行（位置size()）为"不使用"，选择由本Adapter保存
 */
public class CouponCListViewAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<CouponData> mCouponDatas;
	private int mConponPosition;

	public CouponCListViewAdapter(Context context, ArrayList<CouponData> couponDatas) {
		super();
		this.mContext = context;
		this.mCouponDatas = couponDatas;
		// Starts on the "none" row, so a list with no coupons has only that row, and it is
		// selected.
		this.mConponPosition = couponDatas.size();
	}

	/**
	 * 按已选的优惠券设置选中行，未选则为"不使用"
	 */
	public void setSelectList(ArrayList<CouponData> selectList) {
		// Only the first coupon in selectList is matched. Example: coupons [a, b] with selection
		// [b] set the position to 1. A selection whose id is not in the list leaves "none"
		// selected.
		mConponPosition = mCouponDatas.size();
		if (selectList != null && selectList.size() > 0) {
			for (int i = 0; i < mCouponDatas.size(); i++) {
				if (mCouponDatas.get(i).getId().equals(selectList.get(0).getId())) {
					mConponPosition = i;
				}
			}
		}
	}

	public int getConponPosition() {
		return mConponPosition;
	}

	@Override
	public int getCount() {
		return mCouponDatas.size() + 1;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_coupon, null);
		}
		TextView tvCouponAmount = (TextView) convertView.findViewById(R.id.tvCouponAmount);
		if (position < mCouponDatas.size()) {
			tvCouponAmount.setText(AppCommonUtils.setDoubleOnePoint(mCouponDatas.get(position)
					.getAmount()) + mContext.getString(R.string.order_coupon_yuan));
		} else {
			tvCouponAmount.setText(mContext.getString(R.string.coupon_none));
		}
		// 选中行红色显示
		tvCouponAmount.setTextColor(mContext.getResources().getColor(
				position == mConponPosition ? R.color.my_main_red : R.color.black));
		// The listener is set again on every bind because recycled rows change position. A tap
		// stores the row's index and redraws so the highlight moves.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mConponPosition = position;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
