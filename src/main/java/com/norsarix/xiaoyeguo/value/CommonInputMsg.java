/*
 * Holds one request envelope: a type_id, a token and an input_msg payload of any type. The fields
 * are public, so callers can reach them directly or through the getters and setters.
 */
package com.norsarix.xiaoyeguo.value;

public class CommonInputMsg {

	public String type_id;
	public String token;
	public Object input_msg;

	public void setTypeId(String type_id) {
		this.type_id = type_id;
	}

	public String getTypeId() {
		return this.type_id;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return this.token;
	}

	public void setInputMsg(Object input_msg) {
		this.input_msg = input_msg;
	}

	public Object getInputMsg() {
		return this.input_msg;
	}

}
