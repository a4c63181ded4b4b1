/*
 * Holds the data kept after an order is submitted: an id and code, three amounts as doubles, and
 * four more strings. Values are set through setters and passed between components as an Android
 * Parcel. writeToParcel and CREATOR handle the nine fields in one shared order.
 */
package com.norsarix.xiaoyeguo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 提交订单之后得到的数据
 * 
 *
 */
public class OrderCommitData implements Parcelable{

	private String id;
	private String code;
	/**
	 * Amounts are primitive doubles, so unset values parcel as 0.0. No relation among amount,
	 * actual_amount and other_pay is enforced here.
	 */
	private double amount;
	private double actual_amount;
	private double other_pay;
	private String partner;
	private String seller;
	private String rsa_private;
	private String rsa_public;
	
	/**
	 * Empty constructor used by CREATOR before it assigns each field directly.
	 */
	public OrderCommitData(){
		
	}
	
	/**
	 * 设置id
	 * 
	 * @param id
	 */
	public void setId(String id){
		this.id = id;
	}
	
	/**
	 * 获取id
	 * 
	 * @return
	 */
	public String getId(){
		return this.id;
	}
	
	/**
	 * 设置订单编号
	 * 
	 * @param code
	 */
	public void setCode(String code){
		this.code = code;
	}
	
	/**
	 * 获取订单编号
	 * 
	 * @return
	 */
	public String getCode(){
		return this.code;
	}
	
	/**
	 * 设置订单总金额
	 * 
	 * @param amount
	 */
	public void setAmount(double amount){
		this.amount = amount;
	}
	
	/**
	 * 获取订单总金额
	 * 
	 * @return
	 */
	public double getAmount(){
		return this.amount;
	}
	
	/**
	 * 设置提交金额
	 * 
	 * @param amount
	 */
	public void setActualAmount(double amount){
		this.actual_amount = amount;
	}
	
	/**
	 * 获取提交金额
	 * 
	 * @return
	 */
	public double getActualAmount(){
		return this.actual_amount;
	}
	
	/**
	 * 设置抵用券抵用金额
	 * 
	 * @param pay
	 */
	public void setOtherPay(double pay){
		this.other_pay = pay;
	}
	
	/**
	 * 获取抵用券抵用金额
	 * 
	 * @return
	 */
	public double getOtherPay(){
		return this.other_pay;
	}
	
	/**
	 * 设置支付宝合作编号
	 * 
	 * @param str
	 */
	public void setPartner(String str){
		this.partner = str;
	}
	
	/**
	 * 获取支付宝合作编号
	 * 
	 * @return
	 */
	public String getPartner(){
		return this.partner;
	}
	
	/**
	 * 设置支付宝seller编号
	 * 
	 * @param str
	 */
	public void setSeller(String str){
		this.seller = str;
	}
	
	/**
	 * 获取支付宝seller编号
	 * 
	 * @return
	 */
	public String getSeller(){
		return this.seller;
	}
	
	/**
	 * 设置支付宝RSA私钥
	 * 
	 * @param str
	 */
	public void setRSAPrivate(String str){
		this.rsa_private = str;
	}
	
	/**
	 * 获取支付宝RSA私钥
	 * 
	 * @return
	 */
	public String getRSAPrivate(){
		return this.rsa_private;
	}
	
	/**
	 * 设置支付宝RSA公钥
	 * 
	 * @param str
	 */
	public void setRSAPublic(String str){
		this.rsa_public = str;
	}
	
	/**
	 * 获取支付宝RSA公钥
	 * 
	 * @return
	 */
	public String getRSAPublic(){
		return this.rsa_public;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public static Creator<OrderCommitData> getCreator() {
		return CREATOR;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings and doubles are interleaved: two strings, three doubles, then four strings.
		// createFromParcel reads the same types in the same order, and a string read in a double's
		// slot would misalign everything after it.
		dest.writeString(this.id);
		dest.writeString(this.code);
		dest.writeDouble(this.amount);
		dest.writeDouble(this.actual_amount);
		dest.writeDouble(this.other_pay);
		dest.writeString(this.partner);
		dest.writeString(this.seller);
		dest.writeString(this.rsa_private);
		dest.writeString(this.rsa_public);
	}

	public static Parcelable.Creator<OrderCommitData> CREATOR = new Creator<OrderCommitData>(){

		@Override
		public OrderCommitData[] newArray(int size) {
			return new OrderCommitData[size];
		}

		@SuppressWarnings("deprecation")
		@Override
		public OrderCommitData createFromParcel(Parcel source) {
			OrderCommitData orderData = new OrderCommitData();
			// Assigning fields directly bypasses the setters, so any logic later added to a setter
			// would not run when restoring from a parcel.
			orderData.id = source.readString();
			orderData.code = source.readString();
			orderData.amount = source.readDouble();
			orderData.actual_amount = source.readDouble();
			orderData.other_pay = source.readDouble();
			orderData.partner = source.readString();
			orderData.seller = source.readString();
			orderData.rsa_private = source.readString();
			orderData.rsa_public = source.readString();
			return orderData;
		}
		
	};
	
}
