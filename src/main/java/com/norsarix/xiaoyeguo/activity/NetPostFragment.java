/*
 * Base Fragment that posts JSON requests through Volley and delivers outcomes to an overridable
 * onResult, storing the current request in mReqData. sendPostRequest reports -1 when offline, 0
 * for flag "1", 400 for Volley errors, and otherwise the server's numeric error_code as
 * requestCode. Auto-login does not start by itself: a subclass calls loginAuto with a tag, which
 * posts the stored credentials, saves the returned token and user data, and reports success as
 * requestCode 0 with that tag in proxyName. Nothing is resent after the login.
 */
package com.norsarix.xiaoyeguo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarix.xiaoyeguo.AppConfig;
import com.norsarix.xiaoyeguo.AppHttpPara;
import com.norsarix.xiaoyeguo.AppHttpUtils;
import com.norsarix.xiaoyeguo.MyApplication;
import com.norsarix.xiaoyeguo.R;
import com.norsarix.xiaoyeguo.bean.UserData;
import com.norsarix.xiaoyeguo.model.JsonObjectPostRequest;
import com.norsarix.xiaoyeguo.model.ReqData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetPostFragment extends Fragment
{
	protected ReqData mReqData;
	private UserData mUserData;
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mReqData = new ReqData();
		// The context is taken once here, so the other methods assume onCreate has already run.
		mContext = getActivity();
	}

	/**
	 * Returns false when offline, toasting only if needToask is true, and never calls onResult.
	 */
	protected boolean checkNetWork(boolean needToask)
	{
		boolean isConnected = true;
		if (!AppHttpUtils.isNetworkConnected(mContext))
		{
			isConnected = false;
			if (needToask)
			{
				Toast.makeText(mContext, R.string.common_error_network,
						Toast.LENGTH_LONG).show();
			}
		}
		return isConnected;
	}

	protected void loginAuto(final String proxyName)
	{
		// The new UserData is replaced at once by the stored one; without a non-empty phone and
		// password the login screen opens and onResult is not called.
		mUserData = new UserData();
		mUserData = AppConfig.getInstance().getUserData(mContext);
		if (mUserData.getPhone() != null
				&& mUserData.getPhone().length() > 0
				&& mUserData.getLoginPassword() != null
				&& mUserData.getLoginPassword().length() > 0)
		{
			JSONObject jObject = new JSONObject();
			try
			{
				jObject.put("phone", mUserData.getPhone());
				jObject.put("login_password",
						mUserData.getLoginPassword());
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			// 请求参数
			Map reqMap = new HashMap<String, String>();
			reqMap.put("type_id", AppHttpPara.TypeIdCode.LOGIN_AUTO);
			reqMap.put("input_msg", jObject.toString());
			
			sendLoginAuto(reqMap, proxyName);
		}
		else
		{
			startActivity(new Intent(mContext, LoginActivity_.class));
		}
	}
	
	private void sendLoginAuto(final Map reqMap, final String proxyName)
	{
		JsonObjectPostRequest jsonObjectPostRequest = new JsonObjectPostRequest(
				AppConfig.SERVICE_URL, new Response.Listener<JSONObject>()
		{

			@Override
			public void onResponse(JSONObject jsonObject)
			{
				try
				{
					if (jsonObject.getString("flag").equals("1"))
					{
						mUserData.setToken(jsonObject.getString("token"));
						JSONObject jsonUser = new JSONObject(AppHttpPara.removeBOM(jsonObject.getString("out_msg")));
						mUserData.setLoginPassword(jsonUser.getString("login_password"));
						mUserData.setPhone(jsonUser.getString("phone"));
						AppConfig.getInstance().setUserData(mContext, mUserData);
						
						// The tag lets the subclass tell a login result from an ordinary reply;
						// output is left as the previous request set it.
						mReqData.proxyName = proxyName;
						mReqData.requestCode = 0;
						onResult(mReqData);
					}
					else
					{
						// A rejected login opens the login screen without calling onResult.
						startActivity(new Intent(mContext, LoginActivity_.class));
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError volleyError)
			{
				// The error path is tagged too, so a subclass can match a failed login by
				// proxyName and code 400.
				mReqData.proxyName = proxyName;
				mReqData.errorMsg = volleyError.getMessage();
				mReqData.requestCode = 400;// volley 错误
				onResult(mReqData);
			}
		}, reqMap);
		MyApplication.getInstance().addToRequestQueue(jsonObjectPostRequest);
	}

	

	public void sendPostRequest(ReqData reqData)
	{
		mReqData = reqData;
		if(!AppHttpUtils.isNetworkConnected(mContext)){
			// Offline requests are not queued and, unlike the Activity version, show no toast.
			mReqData.requestCode = -1;// 网络断开
			onResult(mReqData);
			return;
		}
		
		JsonObjectPostRequest jsonObjectPostRequest = new JsonObjectPostRequest(
				AppConfig.SERVICE_URL, new Response.Listener<JSONObject>()
		{

			@Override
			public void onResponse(JSONObject jsonObject)
			{
				// Kept before checking flag so error replies can also be read in onResult.
				mReqData.output = jsonObject;
				try
				{
					if (jsonObject.getString("flag").equals("1"))
					{
						mReqData.requestCode = 0;
						onResult(mReqData);
					}
					else
					{
						// 返回错误
						String errorCode = jsonObject.getString("error_code");
						// A numeric code such as "1005" becomes requestCode 1005, which lets
						// subclasses detect it and call loginAuto; a non-numeric code becomes -1,
						// the same value as offline.
						if (AppHttpUtils.isNum(errorCode))
						{
							mReqData.requestCode = Integer.parseInt(errorCode);
						}
						else
						{
							mReqData.requestCode = -1;
						}
						onResult(mReqData);
					}
				}
				catch (JSONException e)
				{
					// A malformed reply or missing field is only printed, and onResult is not
					// called.
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError volleyError)
			{
				mReqData.errorMsg = volleyError.getMessage();
				// Volley failures use code 400 with the Volley message in errorMsg.
				mReqData.requestCode = 400;
				onResult(mReqData);
			}
		}, (Map) mReqData.input);
		MyApplication.getInstance().addToRequestQueue(jsonObjectPostRequest);
	}
	
	protected void onResult(ReqData reqData)
	{

	}

}
