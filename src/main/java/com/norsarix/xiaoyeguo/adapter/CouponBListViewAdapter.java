/*
 * Adapter for the multi-select coupon list. It has one row per coupon plus a last row at index
 * size() meaning "none". Row state lives in a static map from row index to checked, built in the
 * constructor from the coupons already chosen; getView reads it to set each checkbox, and
 * getIsSelected exposes the map.
 */
package com.norsarix.xiaoyeguo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norsarix.xiaoyeguo.AppCommonUtils;
import com.norsarix.xiaoyeguo.R;
import com.norsarix.xiaoyeguo.bean.CouponData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * B类优惠券Adapter（可多选），最后一行（位置size()）为"不使用"
 */
public class CouponBListViewAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<CouponData> mCouponDatas;
	// 各行是否选中
	private static HashMap<Integer, Boolean> isSelected;

	public CouponBListViewAdapter(Context context, ArrayList<CouponData> couponDatas,
			ArrayList<CouponData> selectList) {
		super();
		this.mContext = context;
		this.mCouponDatas = couponDatas;
		// Example: coupons with ids a, b and c and a selection of [b] give {0:false, 1:true,
		// 2:false, 3:false}. An empty or null selection gives all false except {3:true}.
		isSelected = new HashMap<Integer, Boolean>();
		// 按已选的优惠券预置选中状态
		boolean none = true;
		for (int i = 0; i < couponDatas.size(); i++) {
			boolean select = false;
			if (selectList != null) {
				for (CouponData data : selectList) {
					if (data.getId().equals(couponDatas.get(i).getId())) {
						select = true;
					}
				}
			}
			isSelected.put(i, select);
			none = none && !select;
		}
		// The "none" row is checked only when no coupon matched.
		isSelected.put(couponDatas.size(), none);
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_coupon_b, null);
		}
		TextView tvCouponAmount = (TextView) convertView.findViewById(R.id.tvCouponAmount);
		CheckBox cbCouponSelect = (CheckBox) convertView.findViewById(R.id.cbCouponSelect);
		if (position < mCouponDatas.size()) {
			tvCouponAmount.setText(AppCommonUtils.setDoubleOnePoint(mCouponDatas.get(position)
					.getAmount()) + mContext.getString(R.string.order_coupon_yuan));
		} else {
			tvCouponAmount.setText(mContext.getString(R.string.coupon_none));
		}
		// The constructor filled every key from 0 to size(), so each position getCount allows
		// finds a value to unbox.
		cbCouponSelect.setChecked(isSelected.get(position));
		return convertView;
	}
}
