/*
 * Adapter for the address list, used in two modes. Each row shows name, phone, detail, city plus
 * county, and a default-address marker. In "manage" mode each row shows an arrow; in any other
 * mode it shows a select mark only on the row whose id equals the id given to setSelectAddrId.
 */
package com.norsarix.xiaoyeguo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsarix.xiaoyeguo.R;
import com.norsarix.xiaoyeguo.bean.AddressData;

import java.util.List;

/**
 * 收货地址Adapter，模式"manage"（管理）或"select"（选择）
 */
public class AddressListViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<AddressData> mAddressDatas;
	private String mMode;
	private String mSelectAddrId;

	public AddressListViewAdapter(Context context, List<AddressData> addressDatas, String mode) {
		super();
		this.mContext = context;
		this.mAddressDatas = addressDatas;
		this.mMode = mode;
	}

	/**
	 * 设置当前选中的地址id（选择模式）
	 */
	public void setSelectAddrId(String id) {
		// Set this before the rows are drawn. A null id, or one not in the list, leaves every
		// select mark hidden.
		this.mSelectAddrId = id;
	}

	@Override
	public int getCount() {
		return mAddressDatas.size();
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
		// A recycled row is reused as it is; every view that varies per row is set below, so old
		// values do not carry over.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_address, null);
		}
		// The area line joins the city and county names with nothing between them, for example
		// "杭州市" and "西湖区" give "杭州市西湖区".
		AddressData data = mAddressDatas.get(position);
		((TextView) convertView.findViewById(R.id.tvName)).setText(data.getName());
		((TextView) convertView.findViewById(R.id.tvPhone)).setText(data.getPhone());
		((TextView) convertView.findViewById(R.id.tvAddress)).setText(data.getAddress());
		((TextView) convertView.findViewById(R.id.tvAddressArea)).setText(data.getCityName()
				+ data.getCountyName());
		// 默认地址标记
		convertView.findViewById(R.id.tvAddressDef).setVisibility(
				data.getDefBool() ? View.VISIBLE : View.GONE);
		// Only the exact string "manage" selects the manage layout; every other mode value is
		// treated as select.
		if (mMode.equals("manage")) {
			// 管理模式：显示箭头，点击进入修改
			convertView.findViewById(R.id.tvAddressArrows).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.tvAddressSelect).setVisibility(View.GONE);
		} else {
			// 选择模式：标记当前选中的地址
			convertView.findViewById(R.id.tvAddressArrows).setVisibility(View.GONE);
			convertView.findViewById(R.id.tvAddressSelect).setVisibility(
					data.getId().equals(mSelectAddrId) ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}
}
