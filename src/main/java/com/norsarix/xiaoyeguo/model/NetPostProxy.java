/*
 * Posts a parameter map to AppConfig.SERVICE_URL and reports the outcome through an overridable
 * hook. On success the JSON reply is stored in req_.output, and on failure the error message is
 * stored in req_.errorMsg. Either way, onResult is then called with Normal or Fail.
 */
package com.norsarix.xiaoyeguo.model;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norsarix.xiaoyeguo.AppConfig;
import com.norsarix.xiaoyeguo.MyApplication;

import java.util.Map;

import org.json.JSONObject;

public class NetPostProxy extends ReqDataProxy {
	
	public enum NetState {
		Normal, Fail, Cancel
	}
	
	public void post(Map map) {
        final String baseUrl = AppConfig.SERVICE_URL;
		JsonObjectPostRequest req=new JsonObjectPostRequest(baseUrl, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				req_.output = response;
				onResult(NetState.Normal, req_);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				req_.errorMsg = error.getMessage();
				onResult(NetState.Fail, req_);
			}
		},map);
		
		MyApplication.getInstance().addToRequestQueue(req);

	}
	
	
	/**
	 * This does nothing here, so a subclass must override it to act on the result.
	 */
	protected void onResult(NetState state, ReqData reqData) {

	}
}
