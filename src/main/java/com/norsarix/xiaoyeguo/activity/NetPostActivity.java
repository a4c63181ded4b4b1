/*
 * Base Activity for screens that call one JSON POST service through Volley and receive outcomes
 * through onResult. sendPostRequest(ReqData) stores the request in mReqData, reports -1 at once
 * when offline, and otherwise queues a POST of the request's input map; the reply is reduced to
 * requestCode 0 (flag "1"), 1000 (server error) or 400 (Volley error). A server error code "1005"
 * instead runs loginAuto, which posts the stored phone and password, saves the returned token and
 * user data, adds the token to the pending input map and resends it. With no stored credentials,
 * or a rejected login, it opens LoginActivity_ and onResult is not called. Progress dialog helpers
 * and an input method manager serve subclasses.
 */
package com.norsarix.xiaoyeguo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

public class NetPostActivity extends Activity
{
	/**
	 * Every callback reads this field rather than a captured copy, so starting a new request
	 * before an earlier one answers makes the earlier callbacks write into the new ReqData.
	 */
	protected ReqData mReqData;
	protected ReqData mReqDataRetry;
	private UserData mUserData;
	private Context mContext;
	private ProgressDialog mProgressDialog;
	protected InputMethodManager mInputManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mReqData = new ReqData();
		mContext = this;
		mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	// API 26 起 Activity.findViewById 为泛型，生成类的 HasViews 需要这个非泛型实现
	public View findViewById(int id)
	{
		return super.findViewById(id);
	}

	/**
	 * Returns false when offline and shows a long toast only if needToask is true; unlike
	 * sendPostRequest it never calls onResult.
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
	
	
	
	private void loginAuto()
	{
		mUserData = new UserData();
		// The UserData created on the previous line is replaced at once by the stored one.
		mUserData = AppConfig.getInstance().getUserData(mContext);
		// Phone and password must both be non-empty; otherwise the login screen opens and the
		// pending request gets no onResult.
		if (mUserData.getPhone() != null
				&& mUserData.getPhone().length() > 0
				&& mUserData.getLoginPassword() != null
				&& mUserData.getLoginPassword().length() > 0)
		{
			JSONObject jObject = new JSONObject();
			// A failing put is only printed, and the possibly partial JSON is still sent.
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
			
			sendLoginAutoPostRequest(reqMap);
		}
		else
		{
			startActivity(new Intent(mContext, LoginActivity_.class));
		}
	}
	
	private void sendLoginAutoPostRequest(Map reqMap)
	{
		JsonObjectPostRequest jsonObjectPostRequest = new JsonObjectPostRequest(
				AppConfig.SERVICE_URL, new Response.Listener<JSONObject>()
		{

			@Override
			public void onResponse(JSONObject jsonObject)
			{
				try
				{
					// Flag "1" means the login was accepted and carries a token plus user fields
					// in out_msg.
					if (jsonObject.getString("flag").equals("1"))
					{
						mUserData.setToken(jsonObject.getString("token"));
						JSONObject jsonUser = new JSONObject(AppHttpPara.removeBOM(jsonObject.getString("out_msg")));
						mUserData.setLoginPassword(jsonUser.getString("login_password"));
						mUserData.setPhone(jsonUser.getString("phone"));
						AppConfig.getInstance().setUserData(mContext, mUserData);
						
						((Map)mReqData.input).put("token", mUserData.getToken());
						// The token was put into the pending request's input map in place, so this
						// resend of mReqData carries it; the map keeps the token afterwards.
						sendPostRequest();	
					}
					else
					{
						// A rejected login leaves the pending request without any onResult call.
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
				// A transport failure during auto-login is reported as a failure of the pending
				// request with code 400.
				mReqData.errorMsg = volleyError.getMessage();
				mReqData.requestCode = 400;
				onResult(mReqData);
			}
		}, reqMap);
		MyApplication.getInstance().addToRequestQueue(jsonObjectPostRequest);
	}
	
	public void sendPostRequest(ReqData reqData)
	{
		mReqData = reqData;
		// Offline requests are never queued: requestCode becomes -1 and onResult runs before this
		// method returns.
		if(!AppHttpUtils.isNetworkConnected(mContext)){
			if(mReqData.needToast)
			{
				Toast.makeText(mContext, R.string.common_error_network, Toast.LENGTH_LONG).show();
			}
			mReqData.requestCode = -1;
			onResult(mReqData);
			return;
		}
		
		sendPostRequest();
	}
	
	private void sendPostRequest()
	{
		// mReqData.input must be a Map, since it is cast to one as the POST parameters.
		JsonObjectPostRequest jsonObjectPostRequest = new JsonObjectPostRequest(
				AppConfig.SERVICE_URL, new Response.Listener<JSONObject>()
		{

			@Override
			public void onResponse(JSONObject jsonObject)
			{
				// The raw reply is stored first, so onResult can read it for success and
				// server-error codes alike.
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
						// A missing error_code throws and lands in the catch, so onResult is not
						// called; "1005" starts auto-login, and onResult then comes only from the
						// resend.
						String errorCode = jsonObject.getString("error_code");
						// login
						if (errorCode != null && errorCode.equals("1005"))
						{
							loginAuto();
						}
						else
						{
							// Other server errors become 1000; onResult runs before the toast with
							// the server's error_msg.
							mReqData.requestCode = 1000;
							onResult(mReqData);
							if(mReqData.needToast)
							{
								Toast.makeText(mContext,
										jsonObject.getString("error_msg"), Toast.LENGTH_LONG)
										.show();
							}
						}
					}
				}
				catch (JSONException e)
				{
					// A malformed reply is only printed, and the subclass receives no onResult.
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError volleyError)
			{
				mReqData.errorMsg = volleyError.getMessage();
				mReqData.requestCode = 400;
				onResult(mReqData);
			}
		}, (Map) mReqData.input);
		MyApplication.getInstance().addToRequestQueue(jsonObjectPostRequest);
	}
	
	/**
	 * Empty hook that subclasses override to receive every outcome.
	 */
	protected void onResult(ReqData reqData)
	{

	}
	
	protected void startProgressDialog(String message)
    {
    	// Each call creates a new dialog and overwrites the reference to any earlier one;
    	// setCancelable lets the back key dismiss it.
    	mProgressDialog = new ProgressDialog(mContext);
    	mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	mProgressDialog.setMessage(message);
    	mProgressDialog.setCancelable(true);
    	mProgressDialog.show();
    }
    
    protected void cancleProgressDialog()
    {
    	// The null check lets this run when no dialog was started or after it was already
    	// cancelled.
    	if (mProgressDialog != null)
    	{
    		mProgressDialog.cancel();
    		mProgressDialog = null;
    	}
    }


}
