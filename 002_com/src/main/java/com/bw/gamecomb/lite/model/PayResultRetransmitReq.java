/*
 * Request that resends a payment result. It names the user, game, channel and bwOrderId, and
 * carries a trade serial, an int status, a code string, the notify URL and an extInfo map.
 */
package com.bw.gamecomb.lite.model;

import java.util.Map;

public class PayResultRetransmitReq extends CommnReq {
	private String userId;
	private String gameId;
	private String channelId;
	private String bwOrderId;
	private String tradeSn;
	/**
	 * An int that reads 0 when unset; no status values are named in this class.
	 */
	private int status;
	/**
	 * A String, separate from the int code that CommnResp carries in responses.
	 */
	private String code;
	private String notifyUrl;
	/**
	 * The reference is stored as given and may stay null.
	 */
	private Map<String, String> extInfo;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getBwOrderId() {
		return bwOrderId;
	}

	public void setBwOrderId(String bwOrderId) {
		this.bwOrderId = bwOrderId;
	}

	public String getTradeSn() {
		return tradeSn;
	}

	public void setTradeSn(String tradeSn) {
		this.tradeSn = tradeSn;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public Map<String, String> getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(Map<String, String> extInfo) {
		this.extInfo = extInfo;
	}
}
