/*
 * Holds two order ids, bwOrderId and orderId, plus an int recharge amount and a time string.
 */
package com.bw.gamecomb.lite.model;

/**
 * One charge record.
 */
public class OrderItem {
	private String bwOrderId;
	private String orderId;
	/**
	 * An int, unlike ConsumeItem's text value; this class states no unit for it.
	 */
	private int rechargeAmount;
	private String time;

	public String getBwOrderId() {
		return bwOrderId;
	}

	public void setBwOrderId(String bwOrderId) {
		this.bwOrderId = bwOrderId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getRechargeAmount() {
		return rechargeAmount;
	}

	public void setRechargeAmount(int rechargeAmount) {
		this.rechargeAmount = rechargeAmount;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
