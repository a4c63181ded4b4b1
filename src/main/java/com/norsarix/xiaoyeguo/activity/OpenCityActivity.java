/*
 * Lets the user pick a city from the list the service returns for area code "001" and hands the
 * choice back to the caller. Once views are bound, it posts an AREA request tagged OPEN_CITY. A
 * successful reply's out_msg array is turned into city names shown by OpenCityListViewAdapter,
 * with the caller's current city passed in. Tapping a row finishes with result 1 and the name in
 * INTENT_RESULT_CITY; the back view finishes with result 0.
 */
package com.norsarix.xiaoyeguo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.norsarix.xiaoyeguo.AppHttpPara;
import com.norsarix.xiaoyeguo.R;
import com.norsarix.xiaoyeguo.adapter.OpenCityListViewAdapter;
import com.norsarix.xiaoyeguo.model.ReqData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity (R.layout.activity_opencity)
public class OpenCityActivity extends NetPostActivity
{
	@ViewById TextView tvCommonTitle;
	@ViewById TextView tvCommonBack;
	
	@ViewById ListView lvOpenCity;
	// The caller's current city, passed to the adapter with the list.
	@Extra(INTENT_SELECT_CITY) String mSelectCity;
	
	public static final String OPEN_CITY = "open_city";
	public static final String INTENT_SELECT_CITY = "intent_select_city";
	// Callers must read the chosen name with this constant, whose value differs from the key name.
	public static final String INTENT_RESULT_CITY = "intent_reault_city";
	
	private Context mContext;
	private OpenCityListViewAdapter mAdapter;
	// 数据
	private ArrayList<String> mCitys;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// Analytics pause and resume are paired with the activity lifecycle.
		MobclickAgent.onPause(mContext);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(mContext);
	}
	@AfterViews
	void initData()
	{
		tvCommonTitle.setText(getString(R.string.common_opencity_select));
		// The list exists before the request, so onResult can clear and fill it.
		mCitys = new ArrayList<String>();
		getOpenCity();
	}
	
	void getOpenCity()
	{
		JSONObject jObject = new JSONObject();
		try
		{
			jObject.put("area_code", "001");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		// The reply arrives through onResult; the null argument and the flag follow getHttpPara's
		// parameter order.
		sendPostRequest(AppHttpPara.getHttpPara(AppHttpPara.TypeIdCode.AREA, null, jObject.toString(), OPEN_CITY, true));
	}
	
	void refreshOpenCityList()
	{
		// A fresh adapter is built on every refresh rather than updating the old one.
		mAdapter = new OpenCityListViewAdapter(mCitys, mSelectCity, this);
		lvOpenCity.setAdapter(mAdapter);
	}
	
	@ItemClick
	void lvOpenCity(int position)
	{
		// Position indexes mCitys directly, so the list order must match the adapter's rows.
		setResult(1, new Intent().putExtra(INTENT_RESULT_CITY, mCitys.get(position)));
		finish();
	}
	
	@Click
	void tvCommonBack()
	{
		setResult(0);
		finish();
	}
	
	@Override
	protected void onResult(ReqData reqData)
	{
		switch (reqData.requestCode)
		{
			case 0:
				// Clearing first makes a repeated reply replace the list instead of appending to
				// it.
				mCitys.clear();
				JSONObject jsonObject = (JSONObject) reqData.output;
				try
				{
					// out_msg, with its BOM removed, must be a JSON array of objects with "name";
					// on a parse error the names read so far are kept and still shown.
					JSONArray jArray = new JSONArray(AppHttpPara.removeBOM(jsonObject.getString("out_msg")));
					for (int i = 0; i < jArray.length(); ++i)
					{
						JSONObject jn = jArray.getJSONObject(i);
						mCitys.add(jn.getString("name"));
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				refreshOpenCityList();
				break;

			// Failure codes change nothing here, so the list stays as it was.
			default:
				break;
		}
	}
}
