/*
 * Carries the fields of one submission as strings: req_type, product_id, order_id, star_lvl and
 * memo. Each private field has a plain setter and getter with no checks, so null or empty values
 * pass through unchanged.
 */
package com.norsarix.xiaoyeguo.value;

public class JudgeSubmitObject {

	private String req_type;
	private String product_id;
	private String order_id;
	private String star_lvl;
	private String memo;

	public void setReqType(String req_type) {
		this.req_type = req_type;
	}

	public String getReqType() {
		return this.req_type;
	}

	public void setProductId(String product_id) {
		this.product_id = product_id;
	}

	public String getProductId() {
		return this.product_id;
	}

	public void setOrderId(String order_id) {
		this.order_id = order_id;
	}

	public String getOrderId() {
		return this.order_id;
	}

	public void setStarLvl(String star_lvl) {
		this.star_lvl = star_lvl;
	}

	public String getStarLvl() {
		return this.star_lvl;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMemo() {
		return this.memo;
	}

}
