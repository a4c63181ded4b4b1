/*
 * Gives subclasses one ReqData, created with the instance, to fill in.
 */
package com.norsarix.xiaoyeguo.model;

/**
 * 请求代理基类，持有post()填写的请求数据
 */
public class ReqDataProxy {
	protected ReqData req_ = new ReqData();
}
