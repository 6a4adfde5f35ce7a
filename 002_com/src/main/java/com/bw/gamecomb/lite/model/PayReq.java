/*
 * Payment request body posted like every CommnReq. It holds a pay type; game, channel and user;
 * the order id and product; two int amounts; a currency; a server zone; extra text; a back URL;
 * and a payInfo map. Setters store values as given without checks.
 */
package com.bw.gamecomb.lite.model;

import java.util.Map;

public class PayReq extends CommnReq {
	private String payType;
	private String gameId;
	private String channelId;
	private String userId;
	private String orderId;
	private String product;
	/**
	 * rechargeAmount and consumeAmount are independent ints. This class neither relates them nor
	 * states their unit, and both read 0 when unset.
	 */
	private int rechargeAmount;
	private int consumeAmount;
	/**
	 * Free text; no currency code list is checked.
	 */
	private String currency;
	private String gameServerZone;
	/**
	 * A single String, while payInfo carries structured key/value pairs.
	 */
	private String extra;
	private String backUrl;
	/**
	 * The reference is stored as given, so the caller's later map changes show here.
	 */
	private Map<String, String> payInfo;

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public int getRechargeAmount() {
		return rechargeAmount;
	}

	public void setRechargeAmount(int rechargeAmount) {
		this.rechargeAmount = rechargeAmount;
	}

	public int getConsumeAmount() {
		return consumeAmount;
	}

	public void setConsumeAmount(int consumeAmount) {
		this.consumeAmount = consumeAmount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getGameServerZone() {
		return gameServerZone;
	}

	public void setGameServerZone(String gameServerZone) {
		this.gameServerZone = gameServerZone;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getBackUrl() {
		return backUrl;
	}

	public void setBackUrl(String backUrl) {
		this.backUrl = backUrl;
	}

	public Map<String, String> getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(Map<String, String> payInfo) {
		this.payInfo = payInfo;
	}
}
