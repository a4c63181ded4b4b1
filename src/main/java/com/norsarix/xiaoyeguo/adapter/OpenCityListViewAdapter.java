/*
 * Lists the open city names and marks the one equal to the selected city. Rows are inflated from
 * item_list_opencity only when no recycled row is given. The marker's visibility is set on every
 * bind, so a reused row never keeps an old mark.
 */
package com.norsarix.xiaoyeguo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsarix.xiaoyeguo.R;

import java.util.ArrayList;

/**
 * 开通城市Adapter
 */
public class OpenCityListViewAdapter extends BaseAdapter {
	
	private ArrayList<String> mCitys;
	private String mSelectCity;
	private Context mContext;
	
	public OpenCityListViewAdapter(ArrayList<String> city, String selectCity, Context context) {
		super();
		this.mCitys = city;
		this.mSelectCity = selectCity;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mCitys.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_opencity, null);
		}
		TextView tvOpenCityName = (TextView)convertView.findViewById(R.id.tvOpenCityName);
		TextView tvOpenCitySelected = (TextView)convertView.findViewById(R.id.tvOpenCitySelected);
		
		tvOpenCityName.setText(mCitys.get(position));
		// mSelectCity must be non-null. The comparison is exact, so a name that differs in case or
		// spacing is not marked.
		if(mSelectCity.equals(mCitys.get(position))) {
			tvOpenCitySelected.setVisibility(View.VISIBLE);
		}else {
			tvOpenCitySelected.setVisibility(View.GONE);
		}
		return convertView;
	}

}
