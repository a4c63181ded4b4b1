package com.norsarix.xiaoyeguo.bean;

/**
 * Plain holder for a user's id, phone, login fields and discount code. It is not Parcelable, so it
 * cannot be put into a Parcel as it stands.
 */
public class UserData{

	private String id;
	private String phone;
	private String login_name;
	private String login_password;
	private String discount_code;
	private String login_id;
	
	public void setId(String id){
		this.id = id;
	}
	
	public String getId(){
		return this.id;
	}
	
	public void setPhone(String phone){
		this.phone = phone;
	}
	
	public String getPhone(){
		return this.phone;
	}
	
	public void setLoginName(String str){
		this.login_name = str;
	}
	
	public String getLoginName(){
		return this.login_name;
	}
	
	public void setLoginPassword(String password){
		this.login_password = password;
	}
	
	public String getLoginPassword(){
		return this.login_password;
	}
	
	public void setDiscountCode(String code){
		this.discount_code = code;
	}
	
	public String getDiscountCode(){
		return this.discount_code;
	}
	
	/**
	 * The token is stored in the login_id field, and getToken and setToken are the only accessors
	 * for that field.
	 */
	public void setToken(String token){
		this.login_id = token;
	}
	
	public String getToken(){
		return this.login_id;
	}
}
