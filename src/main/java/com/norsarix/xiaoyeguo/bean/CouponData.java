/*
 * Carries one coupon's fields, six strings and a double amount, which are filled through the
 * setters. writeToParcel flattens them into an Android Parcel, and CREATOR rebuilds them in the
 * same order.
 */
package com.norsarix.xiaoyeguo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponData implements Parcelable{

	private String id;
	private String member_id;
	private String type;
	private String ticket_code;
	private String source_type;
	/**
	 * Primitive double, so an unset amount is 0.0 rather than null.
	 */
	private double amount;
	private String validity_period;
	
	public void setId(String id){
		this.id = id;
	}
	
	public String getId(){
		return this.id;
	}
	
	public void setMemberId(String mid){
		this.member_id = mid;
	}
	
	public String getMemberId(){
		return this.member_id;
	}
	
	public void setType(String type){
		this.type = type;
	}
	
	public String getType(){
		return this.type;
	}
	
	public void setTicketCode(String code){
		this.ticket_code = code;
	}
	
	public String getTicketCode(){
		return this.ticket_code;
	}
	
	public void setSourceType(String code){
		this.source_type = code;
	}
	
	public String getSourceType(){
		return this.source_type;
	}
	
	public void setAmount(double mount){
		this.amount = mount;
	}
	
	public double getAmount(){
		return this.amount;
	}
	
	public void setValidityPeriod(String str){
		this.validity_period = str;
	}
	
	public String getValidityPeriod(){
		return this.validity_period;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The double sits between the fifth and sixth strings. createFromParcel must read it with
		// readDouble at the same position, or every later field shifts.
		dest.writeString(this.id);
		dest.writeString(this.member_id);
		dest.writeString(this.type);
		dest.writeString(this.ticket_code);
		dest.writeString(this.source_type);
		dest.writeDouble(this.amount);
		dest.writeString(this.validity_period);
	}

	public static Creator<CouponData> getCreator() {
		return CREATOR;
	}

	public static Parcelable.Creator<CouponData> CREATOR = new Creator<CouponData>(){

		@Override
		public CouponData[] newArray(int size) {
			return new CouponData[size];
		}

		@SuppressWarnings("deprecation")
		@Override
		public CouponData createFromParcel(Parcel source) {
			// Uses the implicit no-argument constructor and the public setters, reading values in
			// writeToParcel's order.
			CouponData data = new CouponData();
			data.setId(source.readString());
			data.setMemberId(source.readString());
			data.setType(source.readString());
			data.setTicketCode(source.readString());
			data.setSourceType(source.readString());
			data.setAmount(source.readDouble());
			data.setValidityPeriod(source.readString());
			return data;
		}
		
	};
	
}
