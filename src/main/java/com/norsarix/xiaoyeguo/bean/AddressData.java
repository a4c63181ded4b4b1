/*
 * Holds one delivery address as nine string fields and converts it between forms. getAddressData
 * builds one address from a server JSON object, and getAddressDataList builds a list from a JSON
 * array. writeToParcel flattens an address into an Android Parcel, and CREATOR rebuilds it. Both
 * JSON paths read the same nine keys, and both Parcel paths handle the fields in one fixed order,
 * so a new field has to be added in all four places. The default flag stays a string, and
 * getDefBool turns it into a boolean.
 */
package com.norsarix.xiaoyeguo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址实体类
 * 保存用户的地址信息
 * 包含ID、联系人、联系电话、地址、是否默认
 * 实现Parcelable接口
 *
 */
public class AddressData implements Parcelable{

	private String id;
	private String receipt_user;
	private String receipt_phone;
	private String receipt_adddr;
	/**
	 * Raw default flag as received; only the exact string "Y" counts as default in getDefBool.
	 */
	private String is_default;
	private String city_code;
	private String city_name;
	private String county_code;
	private String county_name;
	
	/**
	 * No-argument constructor used by both JSON parsers and by CREATOR, which then fill the fields
	 * one by one.
	 */
	public AddressData(){
		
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
	 * 设置收货人
	 * 
	 * @param str
	 */
	public void setName(String str){
		this.receipt_user = str;
	}
	
	/**
	 * 获取收货人
	 * 
	 * @return
	 */
	public String getName(){
		return this.receipt_user;
	}
	
	/**
	 * 设置联系电话
	 * 
	 * @param str
	 */
	public void setPhone(String str){
		this.receipt_phone = str;
	}
	
	/**
	 * 获取联系电话
	 * 
	 * @return
	 */
	public String getPhone(){
		return this.receipt_phone;
	}
	
	/**
	 * 设置收货地址
	 * 
	 * @param str
	 */
	public void setAddress(String str){
		this.receipt_adddr = str;
	}
	
	/**
	 * 获取收货地址
	 * 
	 * @return
	 */
	public String getAddress(){
		return this.receipt_adddr;
	}
	
	/**
	 * 设置是否默认地址
	 * 
	 * @param def
	 */
	public void setDef(String def){
		this.is_default = def;
	}
	
	/**
	 * 获取是否默认地址
	 * 
	 * @return
	 */
	public String getDef(){
		return this.is_default;
	}
	
	/**
	 * 获取是否默认地址
	 * 
	 * @return
	 */
	public boolean getDefBool(){
		// The comparison is case-sensitive, so "y", "N" or any other value gives false. The flag
		// must be set first, because a null is_default makes the equals call throw
		// NullPointerException.
		return this.is_default.equals("Y");
	}
	
	/**
	 * 设置城市编号
	 * 
	 * @param str
	 */
	public void setCityCode(String str){
		this.city_code = str;
	}
	
	/**
	 * 获取城市编号
	 * 
	 * @return
	 */
	public String getCityCode(){
		return this.city_code;
	}
	
	/**
	 * 设置城市名称
	 * 
	 * @param str
	 */
	public void setCityName(String str){
		this.city_name = str;
	}
	
	/**
	 * 获取城市名称
	 * 
	 * @return
	 */
	public String getCityName(){
		return this.city_name;
	}
	
	/**
	 * 设置区县编号
	 * 
	 * @param str
	 */
	public void setCountyCode(String str){
		this.county_code = str;
	}
	
	/**
	 * 获取区县编号
	 * 
	 * @return
	 */
	public String getCountyCode(){
		return this.county_code;
	}
	
	/**
	 * 设置区县名称
	 * 
	 * @param str
	 */
	public void setCountyName(String str){
		this.county_name = str;
	}
	
	/**
	 * 获取区县名称
	 * 
	 * @return
	 */
	public String getCountyName(){
		return this.county_name;
	}
	
	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	/**
	 * Static accessor for the same CREATOR instance the platform looks up by field name.
	 */
	public static Creator<AddressData> getCreator() {
		return CREATOR;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the parcel format: createFromParcel reads the same nine strings in
		// exactly this order. A swap in either method would put values into the wrong fields
		// without raising any error.
		dest.writeString(this.id);
		dest.writeString(this.receipt_user);
		dest.writeString(this.receipt_phone);
		dest.writeString(this.receipt_adddr);
		dest.writeString(this.is_default);
		dest.writeString(this.city_code);
		dest.writeString(this.city_name);
		dest.writeString(this.county_code);
		dest.writeString(this.county_name);
	}
	
	public static Parcelable.Creator<AddressData> CREATOR = new Creator<AddressData>(){

		@Override
		public AddressData[] newArray(int size) {
			return new AddressData[size];
		}

		@SuppressWarnings("deprecation")
		@Override
		public AddressData createFromParcel(Parcel source) {
			AddressData addressData = new AddressData();
			// Reads mirror the write order in writeToParcel, and the fields are assigned directly
			// rather than through the setters.
			addressData.id = source.readString();
			addressData.receipt_user = source.readString();
			addressData.receipt_phone = source.readString();
			addressData.receipt_adddr = source.readString();
			addressData.is_default = source.readString();
			addressData.city_code = source.readString();
			addressData.city_name = source.readString();
			addressData.county_code = source.readString();
			addressData.county_name = source.readString();
			return addressData;
		}
		
	};
	
	/**
	 * 从json获得AddressData对象
	 * 
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	public static AddressData getAddressData(JSONObject jsonObject)
			throws JSONException {

		// Every key is required: getString throws JSONException when one is absent, so a partly
		// filled object is never returned.
		AddressData add = new AddressData();
		
		add.setId(jsonObject.getString("id"));
		add.setName(jsonObject.getString("receipt_user"));
		add.setPhone(jsonObject.getString("receipt_phone"));
		add.setAddress(jsonObject.getString("receipt_adddr"));
		add.setDef(jsonObject.getString("is_default"));
		add.setCityName(jsonObject.getString("city_name"));
		add.setCityCode(jsonObject.getString("city_code"));
		add.setCountyName(jsonObject.getString("county_name"));
		add.setCountyCode(jsonObject.getString("county_code"));
		return add;
	}
	
	/**
	 * 从json获得AddressData对象List
	 * 
	 * @param jsonArray
	 * @return
	 * @throws JSONException
	 */
	public static List<AddressData> getAddressDataList(JSONArray jsonArray)
			throws JSONException {

		List<AddressData> list = new ArrayList<AddressData>();
		// A null or empty array yields an empty list rather than null, so callers can iterate the
		// result directly.
		if(jsonArray != null && jsonArray.length() > 0){
			for (int i = 0; i < jsonArray.length(); i++) {
				AddressData add = new AddressData();
				// getJSONObject throws JSONException if element i is not an object, and any
				// failure discards the list built so far.
				JSONObject object = jsonArray.getJSONObject(i);
				// Same keys and setters as getAddressData, so both must change together when the
				// JSON layout changes.
				add.setId(object.getString("id"));
				add.setName(object.getString("receipt_user"));
				add.setPhone(object.getString("receipt_phone"));
				add.setAddress(object.getString("receipt_adddr"));
				add.setDef(object.getString("is_default"));
				add.setCityName(object.getString("city_name"));
				add.setCityCode(object.getString("city_code"));
				add.setCountyName(object.getString("county_name"));
				add.setCountyCode(object.getString("county_code"));
				list.add(add);
			}
		}

		
		return list;
	}
}
