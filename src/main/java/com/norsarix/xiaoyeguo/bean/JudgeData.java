/*
 * Parcelable holder for one review: phone, star level, memo and time, all kept as strings.
 * writeToParcel and CREATOR must use the same field order, or the fields come back swapped.
 */
package com.norsarix.xiaoyeguo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 评价数据
 */
public class JudgeData implements Parcelable{

	private String phone;
	private String star_lvl;
	private String memo;
	private String time;
	
	/**
	 * 获取评价人手机号
	 * 
	 * @return
	 */
	public String getPhone(){
		return this.phone;
	}
	
	/**
	 * 获取星级
	 * 
	 * @return
	 */
	public String getStarLvl(){
		return this.star_lvl;
	}
	
	/**
	 * 获取评价内容
	 * 
	 * @return
	 */
	public String getMemo(){
		return this.memo;
	}
	
	/**
	 * 获取评价时间
	 * 
	 * @return
	 */
	public String getTime(){
		return this.time;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.phone);
		dest.writeString(this.star_lvl);
		dest.writeString(this.memo);
		dest.writeString(this.time);
	}
	
	/**
	 * Android finds this public static field named CREATOR to rebuild the object. The fields are
	 * set directly because the creator is inside the class.
	 */
	public static Parcelable.Creator<JudgeData> CREATOR = new Creator<JudgeData>(){

		@Override
		public JudgeData[] newArray(int size) {
			return new JudgeData[size];
		}

		@Override
		public JudgeData createFromParcel(Parcel source) {
			JudgeData data = new JudgeData();
			data.phone = source.readString();
			data.star_lvl = source.readString();
			data.memo = source.readString();
			data.time = source.readString();
			return data;
		}
		
	};
}
