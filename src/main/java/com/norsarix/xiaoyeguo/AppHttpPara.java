/*
 * Defines the protocol key names and function-number codes, and builds ReqData objects for
 * requests. The input map of each ReqData carries the function number, an optional token and the
 * JSON payload under fixed keys, together with the proxy name and a toast flag. A helper also
 * strips a leading byte-order mark from response text before it is parsed.
 */
package com.norsarix.xiaoyeguo;

import android.text.TextUtils;

import com.norsarix.xiaoyeguo.model.ReqData;

import java.util.HashMap;
import java.util.Map;

public class AppHttpPara {

	/**
	 * The keys below name the entries of the request input map and of the response fields.
	 */
	public static final String TYPE_ID = "type_id";
	public static final String ERROR_CODE = "error_code";
	public static final String ERROR_MSG = "error_msg";
	public static final String INPUT_MSG = "input_msg";
	public static final String OUT_MSG = "out_msg";
	// 功能号
	public class TypeIdCode {
		/** 登陆功能号 **/
		public static final String LOGIN = "100001000";
		/** 验证码登陆功能号 **/
		public static final String LOGIN_CHECK_CODE = "100001001";
		/** 自动登陆功能号 **/
		public static final String LOGIN_AUTO = "100001002";
		/** 商服数据 **/
		public static final String BANNER_LIST = "100002001";
		/** 商品数据 **/
		public static final String GOODS_LIST = "100002002";
		/** 地区列表 **/
		public static final String AREA = "100002003";
		/** 下单 **/
		public static final String ORDER_BEGIN = "100003001";
		/** 地址管理 **/
		public static final String ADDRESS_MANAGE = "100003002";
		/** 优惠券 **/
		public static final String COUPON_GET = "100003003";
		/** 订单提交 **/
		public static final String ORDER_COMMIT = "100003004";
		/** 订单管理 **/
		public static final String ORDER_MANAGE = "100003005";
		/** 评论列表 **/
		public static final String JUDGE_LIST = "100005001";
		/** 提交评论 **/
		public static final String JUDGE_SUBMIT = "100005002";
	}

	//请求参数(Input)
	public static final String TOKEN = "token";
	public static final String AREA_CODE = "area_code";
	
	//返回参数(Output)
	public static final String FLAG = "flag";

	/**
	 * 构建请求参数对象
	 * 
	 * @return
	 */
	public static ReqData getHttpPara(String typeId, String token,
			String jsonInput, String proxyName, boolean needTost) {
		ReqData data = new ReqData();
		Map<String, String> input = new HashMap<String, String>();
		input.put(TYPE_ID, typeId);
		// With no token the key is left out rather than stored as null, so the map then holds only
		// type_id and input_msg.
		if(token != null){
			input.put(TOKEN, token);
		}
		// The payload is stored as given, even when it is null.
		input.put(INPUT_MSG, jsonInput);
		data.input = input;
		data.proxyName = proxyName;
		data.needToast = needTost;
		return data;
	}

	
	public static final String removeBOM(String jString) {
        if (!TextUtils.isEmpty(jString) && jString.startsWith("\ufeff")) {
            return jString.substring(1);
        }
        return jString;
    }
}
