/*
 * Describes one order commit: address and org ids, an arrival date kept as a string, two double
 * amounts, and lists of goods lines and payment lines. Every field has a plain setter and getter
 * with no validation, and the two lists are stored as given. The nested line types are inner
 * classes, so each one is tied to an enclosing instance.
 */
package com.norsarix.xiaoyeguo.value;

import java.util.List;

public class OrderCommitObejct {

	private String addr_id;
	private String org_id;
	private String arrival_date;
	private double amount;
	private double actual_amount;
	/**
	 * This stays null until setItemList is called, so callers reading it must handle null.
	 */
	private List<GoodsList> itemList;
	private List<PayList> payList;

	public void setAddrId(String addr_id) {
		this.addr_id = addr_id;
	}

	public String getAddrId() {
		return this.addr_id;
	}

	public void setOrgId(String org_id) {
		this.org_id = org_id;
	}

	public String getOrgId() {
		return this.org_id;
	}

	public void setArrivalDate(String arrival_date) {
		this.arrival_date = arrival_date;
	}

	public String getArrivalDate() {
		return this.arrival_date;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getAmount() {
		return this.amount;
	}

	public void setActualAmount(double actual_amount) {
		this.actual_amount = actual_amount;
	}

	public double getActualAmount() {
		return this.actual_amount;
	}

	public void setItemList(List<GoodsList> itemList) {
		this.itemList = itemList;
	}

	public List<GoodsList> getItemList() {
		return this.itemList;
	}

	public void setPayList(List<PayList> payList) {
		this.payList = payList;
	}

	public List<PayList> getPayList() {
		return this.payList;
	}

	/**
	 * This is a non-static inner class, so it can only be created through an outer instance, for
	 * example order.new GoodsList().
	 */
	public class GoodsList {

		private String product_id;
		/**
		 * The quantity is a double, so fractional amounts are accepted as they are.
		 */
		private double nums;

		public void setProductId(String product_id) {
			this.product_id = product_id;
		}

		public String getProductId() {
			return this.product_id;
		}

		public void setNums(double nums) {
			this.nums = nums;
		}

		public double getNums() {
			return this.nums;
		}

	}

	/**
	 * This is also non-static. The type and ticket_id fields are read through the getters named
	 * geType and geTicketId, not getType and getTicketId.
	 */
	public class PayList {

		private String type;
		private String ticket_id;
		private double amount;

		public void setType(String type) {
			this.type = type;
		}

		public String geType() {
			return this.type;
		}

		public void setTicketId(String ticket_id) {
			this.ticket_id = ticket_id;
		}

		public String geTicketId() {
			return this.ticket_id;
		}

		public void setAmount(double amount) {
			this.amount = amount;
		}

		public double getAmount() {
			return this.amount;
		}

	}

}
