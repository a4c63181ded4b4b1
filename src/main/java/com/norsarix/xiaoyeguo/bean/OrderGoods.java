/*
 * Parcelable line item of an order: product id, name, unit price and count. Price and count are
 * doubles written with writeDouble. The creator reads the fields back in the same order they are
 * written, and that order must be kept.
 */
package com.norsarix.xiaoyeguo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单中的商品
 */
public class OrderGoods implements Parcelable{

	private String product_id;
	private String name;
	private double price;
	private double nums;
	
	/**
	 * 获取商品编号
	 * 
	 * @return
	 */
	public String getProductId(){
		return this.product_id;
	}
	
	/**
	 * 获取商品名称
	 * 
	 * @return
	 */
	public String getName(){
		return this.name;
	}
	
	/**
	 * 获取单价
	 * 
	 * @return
	 */
	public double getPrice(){
		return this.price;
	}
	
	/**
	 * 获取数量
	 * 
	 * @return
	 */
	public double getNums(){
		return this.nums;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.product_id);
		dest.writeString(this.name);
		dest.writeDouble(this.price);
		dest.writeDouble(this.nums);
	}
	
	/**
	 * Reads two strings and then two doubles. Writing a field in a different order or type would
	 * shift every read after it.
	 */
	public static Parcelable.Creator<OrderGoods> CREATOR = new Creator<OrderGoods>(){

		@Override
		public OrderGoods[] newArray(int size) {
			return new OrderGoods[size];
		}

		@Override
		public OrderGoods createFromParcel(Parcel source) {
			OrderGoods data = new OrderGoods();
			data.product_id = source.readString();
			data.name = source.readString();
			data.price = source.readDouble();
			data.nums = source.readDouble();
			return data;
		}
		
	};
}
