/*
 * Holds a full order record and moves it across an Android Parcel. The record has ids, status and
 * date strings, receiver details, two amounts, a nested JudgeData, a list of OrderGoods and four
 * trailing strings. writeToParcel and CREATOR walk the twenty-two fields in one order. The nested
 * object goes through writeParcelable and readParcelable, and the list through writeTypedList and
 * readTypedList with OrderGoods.CREATOR, so those classes' own parcel formats are embedded inside
 * this one. Setters store every value, the list included, by reference.
 */
package com.norsarix.xiaoyeguo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 订单详情属性Bean
 * 
 *
 */
public class OrderDetailsData implements Parcelable{

	private String id;
	private String org_id;
	private String member_id;
	private String code;
	private String order_sts;
	/**
	 * Dates are kept as plain strings; nothing here parses or checks their format.
	 */
	private String order_date;
	private String deal_sts;
	private String deal_date;
	private String arrival_date;
	private String receiver_user;
	private String receiver_addr;
	private String receiver_phone;
	/**
	 * Primitive doubles, so unset amounts are 0.0.
	 */
	private double amount;
	private double actual_amount;
	private String distribution_type;
	private String distribution_date;
	/**
	 * Nested Parcelable that may be null; writeParcelable and readParcelable carry a null through
	 * as null.
	 */
	private JudgeData evaluationDomain;
	/**
	 * Ordered line items. After unparceling this is a fresh, non-null list, even if the writer's
	 * list was null.
	 */
	private ArrayList<OrderGoods> itemList;
	private String partner;
	private String seller;
	private String rsa_private;
	private String rsa_public;
	
	public OrderDetailsData(){
		
	}
	
	/**
	 * 订单编号
	 * 
	 * @param str
	 */
	public void setId(String str){
		this.id = str;
	}
	
	/**
	 * 获取订单编号
	 * 
	 * @return
	 */
	public String getId(){
		return this.id;
	}
	
	/**
	 * 商家编号
	 * 
	 * @param str
	 */
	public void setOrgId(String str){
		this.org_id = str;
	}
	
	/**
	 * 获取商家编号
	 * 
	 * @return
	 */
	public String getOrgId(){
		return this.org_id;
	}
	
	/**
	 * 用户编号
	 * 
	 * @param str
	 */
	public void setMemberId(String str){
		this.member_id = str;
	}
	
	/**
	 * 获取用户编号
	 * 
	 * @return
	 */
	public String getMemberId(){
		return this.member_id;
	}
	
	/**
	 * 订单流水号
	 * 
	 * @param str
	 */
	public void setCode(String str){
		this.code = str;
	}
	
	/**
	 * 获取订单流水号
	 * 
	 * @return
	 */
	public String getCode(){
		return this.code;
	}
	
	/**
	 * 订单状态
	 * 
	 * @param str
	 */
	public void setOrderSts(String str){
		this.order_sts = str;
	}
	
	/**
	 * 获取订单状态
	 * 
	 * @return
	 */
	public String getOrderSts(){
		return this.order_sts;
	}
	
	/**
	 * 交易时间
	 * 
	 * @param str
	 */
	public void setOrderDate(String str){
		this.order_date = str;
	}
	
	/**
	 * 获取交易时间
	 * 
	 * @return
	 */
	public String getOrderDate(){
		return this.order_date;
	}
	
	/**
	 * 交易状态
	 * 
	 * @param str
	 */
	public void setDealSts(String str){
		this.deal_sts = str;
	}
	
	/**
	 * 获取交易状态
	 * 
	 * @return
	 */
	public String getDealSts(){
		return this.deal_sts;
	}
	
	/**
	 * 交易完成时间
	 * 
	 * @param str
	 */
	public void setDealDate(String str){
		this.deal_date = str;
	}
	
	/**
	 * 获取交易完成时间
	 * 
	 * @return
	 */
	public String getDealDate(){
		return this.deal_date;
	}
	
	/**
	 * 送达时间
	 * 
	 * @param str
	 */
	public void setArrivalDate(String str){
		this.arrival_date = str;
	}
	
	/**
	 * 获取送达时间
	 * 
	 * @return
	 */
	public String getArrivalDate(){
		return this.arrival_date;
	}
	
	/**
	 * 收货人姓名
	 * 
	 * @param str
	 */
	public void setReceiverUser(String str){
		this.receiver_user = str;
	}
	
	/**
	 * 获取收货人姓名
	 * 
	 * @return
	 */
	public String getReceiverUser(){
		return this.receiver_user;
	}
	
	/**
	 * 收货人地址
	 * 
	 * @param str
	 */
	public void setReceiverAddr(String str){
		this.receiver_addr = str;
	}
	
	/**
	 * 获取收货人地址
	 *
	 * @return
	 */
	public String getReceiver_addr(){
		return this.receiver_addr;
	}
	
	/**
	 * 收货人电话
	 * 
	 * @param str
	 */
	public void setReceiverPhone(String str){
		this.receiver_phone = str;
	}
	
	/**
	 * 获取收货人电话
	 * 
	 * @return
	 */
	public String getReceiverPhone(){
		return this.receiver_phone;
	}
	
	/**
	 * 订单总金额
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
	 * 实际付款金额
	 * 
	 * @param actualAmount
	 */
	public void setActualAmount(double actualAmount){
		this.actual_amount = actualAmount;
	}
	
	/**
	 * 获取实际付款金额
	 * 
	 * @return
	 */
	public double getActualAmount(){
		return this.actual_amount;
	}
	
	/**
	 * 配送方式
	 * 
	 * @param str
	 */
	public void setDistributionType(String str){
		this.distribution_type = str;
	}
	
	/**
	 * 获取配送方式
	 * 
	 * @return
	 */
	public String getDistributionType(){
		return this.distribution_type;
	}
	
	/**
	 * 配送时间
	 * 
	 * @param str
	 */
	public void setDistributionDate(String str){
		this.distribution_date = str;
	}
	
	/**
	 * 获取配送时间
	 * 
	 * @return
	 */
	public String getDistributionDate(){
		return this.distribution_date;
	}
	
	/**
	 * 评价对象
	 * 
	 * @param domain
	 */
	public void setEvaluationDomain(JudgeData domain){
		this.evaluationDomain = domain;
	}
	
	/**
	 * 获取评价对象
	 * 
	 * @return
	 */
	public JudgeData getEvaluationDomain(){
		return this.evaluationDomain;
	}
	
	/**
	 * 设置订单子项列表
	 * 
	 * @param list
	 */
	public void setOrderGoodsList(ArrayList<OrderGoods> list){
		// Stores the caller's list itself, so later changes to that list show in this object.
		this.itemList = list;
	}
	
	/**
	 * 获取订单子项列表
	 * 
	 * @return
	 */
	public ArrayList<OrderGoods> getOrderGoodsList(){
		return this.itemList;
	}
	
	/**
	 * 获取支付宝合作编号
	 * 
	 * @return
	 */
	public String getPartner() {
		return partner;
	}

	/**
	 * 设置支付宝合作编号
	 * 
	 * @param partner
	 */
	public void setPartner(String partner) {
		this.partner = partner;
	}

	/**
	 * 获取支付宝seller编号
	 * 
	 * @return
	 */
	public String getSeller() {
		return seller;
	}

	/**
	 * 设置支付宝seller编号
	 * 
	 * @param seller
	 */
	public void setSeller(String seller) {
		this.seller = seller;
	}

	/**
	 * 获取支付宝RSA私钥
	 * 
	 * @return
	 */
	public String getRsaPrivate() {
		return rsa_private;
	}

	/**
	 * 设置支付宝RSA私钥
	 * 
	 * @param rsaPrivate
	 */
	public void setRsaPrivate(String rsaPrivate) {
		this.rsa_private = rsaPrivate;
	}

	/**
	 * 获取支付宝RSA公钥
	 * 
	 * @return
	 */
	public String getRsaPublic() {
		return rsa_public;
	}

	/**
	 * 设置支付宝RSA公钥
	 * 
	 * @param rsaPublic
	 */
	public void setRsaPublic(String rsaPublic) {
		this.rsa_public = rsaPublic;
	}

	public static Creator<OrderDetailsData> getCreator() {
		return CREATOR;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order of writes defines the parcel layout: twelve strings, two doubles, two
		// strings, the nested object, the list, then four strings. createFromParcel must match it
		// step for step.
		dest.writeString(this.id);
		dest.writeString(this.org_id);
		dest.writeString(this.member_id);
		dest.writeString(this.code);
		dest.writeString(this.order_sts);
		dest.writeString(this.order_date);
		dest.writeString(this.deal_sts);
		dest.writeString(this.deal_date);
		dest.writeString(this.arrival_date);
		dest.writeString(this.receiver_user);
		dest.writeString(this.receiver_addr);
		dest.writeString(this.receiver_phone);
		dest.writeDouble(this.amount);
		dest.writeDouble(this.actual_amount);
		dest.writeString(this.distribution_type);
		dest.writeString(this.distribution_date);
		// Writes the nested object's class name before its fields, so readParcelable can find the
		// matching creator.
		dest.writeParcelable(this.evaluationDomain, flags);
		// writeTypedList writes a count and then each OrderGoods through its own writeToParcel,
		// without class names, which is why the reader must supply OrderGoods.CREATOR.
		dest.writeTypedList(this.itemList);
		dest.writeString(this.partner);
		dest.writeString(this.seller);
		dest.writeString(this.rsa_private);
		dest.writeString(this.rsa_public);
	}
	
	public static Parcelable.Creator<OrderDetailsData> CREATOR = new Creator<OrderDetailsData>(){

		@Override
		public OrderDetailsData[] newArray(int size) {
			return new OrderDetailsData[size];
		}

		@SuppressWarnings("deprecation")
		@Override
		public OrderDetailsData createFromParcel(Parcel source) {
			OrderDetailsData data = new OrderDetailsData();
			data.id = source.readString();
			data.org_id = source.readString();
			data.member_id = source.readString();
			data.code = source.readString();
			data.order_sts = source.readString();
			data.order_date = source.readString();
			data.deal_sts = source.readString();
			data.deal_date = source.readString();
			data.arrival_date = source.readString();
			data.receiver_user = source.readString();
			data.receiver_addr = source.readString();
			data.receiver_phone = source.readString();
			data.amount = source.readDouble();
			data.actual_amount = source.readDouble();
			data.distribution_type = source.readString();
			data.distribution_date = source.readString();
			// JudgeData's class loader resolves the class name written by writeParcelable.
			data.evaluationDomain = source.readParcelable(JudgeData.class.getClassLoader());
			// readTypedList fills an existing list instead of returning one, so an empty list is
			// created first.
			data.itemList = new ArrayList<OrderGoods>();
			source.readTypedList(data.itemList, OrderGoods.CREATOR);
			// The four strings after the list are read last because they were written last.
			data.partner = source.readString();
			data.seller = source.readString();
			data.rsa_private = source.readString();
			data.rsa_public = source.readString();
			return data;
		}
		
	};
	
}
