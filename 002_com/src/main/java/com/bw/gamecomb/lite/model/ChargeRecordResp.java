/*
 * Response listing charge records as OrderItem entries, with a separate totalNum count.
 */
package com.bw.gamecomb.lite.model;

import java.util.List;

public class ChargeRecordResp extends CommnResp {
	private int totalNum;
	/**
	 * Null until set. Nothing in this class ties the list's size to totalNum.
	 */
	private List<OrderItem> orderItemList;

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public List<OrderItem> getOrderItemList() {
		return orderItemList;
	}

	public void setOrderItemList(List<OrderItem> orderItemList) {
		this.orderItemList = orderItemList;
	}
}
