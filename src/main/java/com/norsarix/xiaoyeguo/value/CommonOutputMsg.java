/*
 * Holds one reply envelope: a flag, an error_code and an OrderCommitData payload in out_msg. The
 * fields are public, so they can be read or set directly as well as through the accessors.
 */
package com.norsarix.xiaoyeguo.value;

import com.norsarix.xiaoyeguo.bean.OrderCommitData;

public class CommonOutputMsg {

	public String flag;
	public String error_code;
	public OrderCommitData out_msg;

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFlag() {
		return this.flag;
	}

	public void setErrorCode(String error_code) {
		this.error_code = error_code;
	}

	public String getErrorCode() {
		return this.error_code;
	}

	public void setOutMsg(OrderCommitData out_msg) {
		this.out_msg = out_msg;
	}

	public OrderCommitData getOutMsg() {
		return this.out_msg;
	}

}
