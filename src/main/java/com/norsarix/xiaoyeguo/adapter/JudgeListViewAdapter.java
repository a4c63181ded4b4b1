/*
 * Shows review rows, each with the reviewer's masked phone, star rating, text and time, taken from
 * a list of review data. getView reuses a recycled row if one is given, otherwise it inflates
 * item_list_judge. It then looks up the four child views on every call and fills them from the
 * item at that position. getPhoneString turns the raw phone field into the name that is shown.
 */
package com.norsarix.xiaoyeguo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norsarix.xiaoyeguo.R;
import com.norsarix.xiaoyeguo.bean.JudgeData;

import java.util.List;

/**
 * 评价Adapter
 */
public class JudgeListViewAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<JudgeData> mJudgeDatas;
	private LayoutInflater mInflater;
	
	public JudgeListViewAdapter(Context context, List<JudgeData> judgeDatas) {
		super();
		this.mContext = context;
		this.mJudgeDatas = judgeDatas;
		this.mInflater = LayoutInflater.from(mContext);
	}

	public void setSourceData(List<JudgeData> judgeDatas) {
		this.mJudgeDatas = judgeDatas;
	}
	
	@Override
	public int getCount() {
		// The list must be non-null, and setSourceData does not notify, so callers follow it with
		// notifyDataSetChanged.
		return mJudgeDatas.size();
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
			convertView = mInflater.inflate(R.layout.item_list_judge, null);
		}
		TextView tvName = (TextView)convertView.findViewById(R.id.tvName);
		RatingBar rbSmall = (RatingBar)convertView.findViewById(R.id.rbRatingSmall);
		TextView tvContent = (TextView)convertView.findViewById(R.id.tvContent);
		TextView tvTime = (TextView)convertView.findViewById(R.id.tvTime);
		
		tvName.setText(getPhoneString(mJudgeDatas.get(position).getPhone()));
		// The star level arrives as a string and is parsed as a float, so a non-numeric value
		// throws NumberFormatException out of getView.
		rbSmall.setRating(Float.parseFloat(mJudgeDatas.get(position).getStarLvl()));
		tvContent.setText(mJudgeDatas.get(position).getMemo());
		tvTime.setText(mJudgeDatas.get(position).getTime());
		
		return convertView;
	}

	/**
	 * A null or empty phone gives the judge_phone_none string. An 11-character phone keeps its
	 * first three and last four characters, so 12345678901 becomes 123****8901. Any other length
	 * is shown unchanged.
	 */
	private String getPhoneString(String phone) {
		String resultString = "";
		
		if((phone == null)||(phone.length()<=0)) {
			resultString = mContext.getString(R.string.judge_phone_none);
		}else {
			if(phone.length() == 11) {
				String preStr = phone.substring(0, 3);
				String lastStr = phone.substring(phone.length()-4, phone.length());
				resultString = preStr + "****" + lastStr;
			}else {
				resultString = phone;
			}
		}
		return resultString;
	}
}
