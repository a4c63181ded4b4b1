/*
 * Bundles an order's merchant id, two date strings and a nested AddressData. It carries them
 * through an Android Parcel in a fixed order, with the address embedded in its own parcel format.
 */
package com.norsarix.xiaoyeguo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单信息
 * 
 *
 */
public class OrderInfoData implements Parcelable{

	private String org_id;
	private String today;
	private String arrival_date;
	/**
	 * May be null; writeParcelable and readParcelable pass a null address through as null.
	 */
	private AddressData receiptDomain;
	
	public OrderInfoData(){
		
	}
	
	/**
	 * 商家Id
	 * 
	 * @param str
	 */
	public void setOrgId(String str){
		this.org_id = str;
	}
	
	/**
	 * 获取商家Id
	 * 
	 * @return
	 */
	public String getOrgId(){
		return this.org_id;
	}
	
	/**
	 * 设置今天
	 * 
	 * @param str
	 */
	public void setToday(String str){
		this.today = str;
	}
	
	/**
	 * 获取今天
	 * 
	 * @return
	 */
	public String getToday(){
		return this.today;
	}
	
	/**
	 * 设置送达日期
	 * 
	 * @param str
	 */
	public void setArrivalDate(String str){
		this.arrival_date = str;
	}
	
	/**
	 * 获取送达日期
	 * 
	 * @return
	 */
	public String getArrivalDate(){
		return this.arrival_date;
	}
	
	/**
	 * 设置收货地址对象
	 * 
	 * @param data
	 */
	public void setAddressData(AddressData data){
		this.receiptDomain = data;
	}
	
	/**
	 * 获取收货地址对象
	 * 
	 * @return
	 */
	public AddressData getAddressData(){
		return this.receiptDomain;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public static Creator<OrderInfoData> getCreator() {
		return CREATOR;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.org_id);
		dest.writeString(this.today);
		dest.writeString(this.arrival_date);
		// Writes AddressData's class name and then its nine strings, so a change to AddressData's
		// parcel layout changes this one too.
		dest.writeParcelable(this.receiptDomain, flags);
	}

	public static Parcelable.Creator<OrderInfoData> CREATOR = new Creator<OrderInfoData>(){

		@Override
		public OrderInfoData[] newArray(int size) {
			return new OrderInfoData[size];
		}

		@SuppressWarnings("deprecation")
		@Override
		public OrderInfoData createFromParcel(Parcel source) {
			OrderInfoData orderData = new OrderInfoData();
			orderData.org_id = source.readString();
			orderData.today = source.readString();
			orderData.arrival_date = source.readString();
			// Reads the nested address last, matching the write order, and AddressData's class
			// loader resolves the written class name.
			orderData.receiptDomain = source.readParcelable(AddressData.class.getClassLoader());
			return orderData;
		}
		
	};
	
}
