/*
 * Holds one product's detail fields, including a list of image URLs and two review counts, and
 * moves them through an Android Parcel. writeToParcel and CREATOR handle the twelve fields in the
 * same fixed order. The fields mix strings, a list, two longs and an int, so both methods must be
 * edited together.
 */
package com.norsarix.xiaoyeguo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 商品详情数据
 * 
 *
 */
public class GoodsDetailsData implements Parcelable{

	private String id;
	/**
	 * Stored by reference: setImgUrls and getImgUrls share the caller's list rather than copying
	 * it.
	 */
	private ArrayList<String> imgUrls;
	private String homeImgUrl;
	private String originalprice;
	private String salePrice;
	private String spec;
	/**
	 * Review counts are longs, and writeLong and readLong keep their full 64-bit range across the
	 * parcel.
	 */
	private long allJudges;
	private long goodJudges;
	private String htmlUrl;
	private String useSts;
	private String title;
	private int orderCount;
	
	public void setId(String id){
		this.id = id;
	}
	
	public String getId(){
		return this.id;
	}
	
	public void setImgUrls(ArrayList<String> urls){
		this.imgUrls = urls;
	}
	
	public ArrayList<String> getImgUrls(){
		return this.imgUrls;
	}
	
	public void setHomeImgUrl(String str){
		this.homeImgUrl = str;
	}
	
	public String getHomeImgUrl(){
		return this.homeImgUrl;
	}
	
	public void setOriginalprice(String str){
		this.originalprice = str;
	}
	
	public String getOriginalprice(){
		return this.originalprice;
	}
	
	public void setSalePrice(String str){
		this.salePrice = str;
	}
	
	public String getSalePrice(){
		return this.salePrice;
	}
	
	public void setSpec(String str){
		this.spec = str;
	}
	
	public String getSpec(){
		return this.spec;
	}
	
	public void setAllJudges(long count){
		this.allJudges = count;
	}
	
	public long getAllJudges(){
		return this.allJudges;
	}
	
	public void setGoodJudges(long count){
		this.goodJudges = count;
	}
	
	public long getGoodJudges(){
		return this.goodJudges;
	}
	
	public void setHtmlUrl(String str){
		this.htmlUrl = str;
	}
	
	public String getHtmlUrl(){
		return this.htmlUrl;
	}
	
	public void setUseSts(String str){
		this.useSts = str;
	}
	
	public String getUseSts(){
		return this.useSts;
	}
	
	public void setTitle(String str){
		this.title = str;
	}
	
	public String getTitle(){
		return this.title;
	}
	
	public void setOrderCount(int count){
		this.orderCount = count;
	}
	
	public int getOrderCount(){
		return this.orderCount;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public static Creator<GoodsDetailsData> getCreator() {
		return CREATOR;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		// writeList records the element count and then each element with a type tag; a null list
		// is written as a -1 count.
		dest.writeList(this.imgUrls);
		dest.writeString(this.homeImgUrl);
		dest.writeString(this.originalprice);
		dest.writeString(this.salePrice);
		dest.writeString(this.spec);
		dest.writeLong(this.allJudges);
		dest.writeLong(this.goodJudges);
		dest.writeString(this.htmlUrl);
		dest.writeString(this.useSts);
		dest.writeString(this.title);
		dest.writeInt(this.orderCount);
	}

	public static Parcelable.Creator<GoodsDetailsData> CREATOR = new Creator<GoodsDetailsData>(){

		@Override
		public GoodsDetailsData[] newArray(int size) {
			return new GoodsDetailsData[size];
		}

		@SuppressWarnings("unchecked")
		@Override
		public GoodsDetailsData createFromParcel(Parcel source) {
			GoodsDetailsData data = new GoodsDetailsData();
			data.id = source.readString();
			// readArrayList returns a raw ArrayList, hence the unchecked suppression. The given
			// class loader resolves element classes while reading, and a list written as null
			// comes back as null.
			data.imgUrls = source.readArrayList(GoodsDetailsData.class.getClassLoader());
			data.homeImgUrl = source.readString();
			data.originalprice = source.readString();
			data.salePrice = source.readString();
			data.spec = source.readString();
			data.allJudges = source.readLong();
			data.goodJudges = source.readLong();
			data.htmlUrl = source.readString();
			data.useSts = source.readString();
			data.title = source.readString();
			// orderCount is the last value written, so it is the last one read.
			data.orderCount = source.readInt();
			return data;
		}
		
	};
	
}
