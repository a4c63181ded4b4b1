/*
 * Sends a Volley POST whose body comes from a string map and turns the reply into a JSONObject.
 * Volley calls getParams to build the body, then parseNetworkResponse to decode the bytes with the
 * charset named in the response headers and parse them, then deliverResponse to pass the object to
 * the stored listener. Any decoding or JSON failure reaches the error listener as a ParseError.
 */
package com.norsarix.xiaoyeguo.model;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectPostRequest extends Request<JSONObject> {

	private Response.Listener<JSONObject> mListener;
	private Map<String, String> mMap;
	private final int REQ_TIMEOUT = 30000;

	public JsonObjectPostRequest(String url,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Map<String, String> map) {

		super(Method.POST, url, errorListener);
		mListener = listener;
		mMap = map;

	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley form-encodes this map as the body; a null or empty map sends the POST with no
		// body.
		return mMap;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(
			NetworkResponse response) {

		try {
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

			return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));

		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError());
		} catch (JSONException je) {
			return Response.error(new ParseError());
		}

	}

	@Override
	protected void deliverResponse(JSONObject response) {
		mListener.onResponse(response);
	}

	/**
	 * 重写getRetryPolicy()方法，设置请求超时的时间和次数
	 */
	@Override
	public RetryPolicy getRetryPolicy() {
		// This allows one attempt of up to 30000 ms. With zero retries, a timeout goes straight to
		// the error listener, so the 1.0 multiplier never takes effect.
		RetryPolicy retryPolicy = new DefaultRetryPolicy(
				REQ_TIMEOUT, 
				0,  
		        1.0f);

		return retryPolicy;
	}

}
