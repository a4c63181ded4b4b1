package com.norsarix.xiaoyeguo.model;

/**
 * 请求数据：请求参数、返回结果及状态
 */
public class ReqData {
	public Object input;// 请求参数Map
	public String proxyName;// 请求名称
	public boolean needToast;// 是否提示错误
	public Object output;// 返回的JSONObject
	public String errorMsg;// 错误信息
	/**
	 * OrderConfirmActivity.onResult acts only on 0.
	 */
	public int requestCode;// 0成功，-1无网络，其它为错误
}
