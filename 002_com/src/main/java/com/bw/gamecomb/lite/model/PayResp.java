/*
 * Payment response giving a bwOrderId, a notify URL and a result map, beside CommnResp's code and
 * message.
 */
package com.bw.gamecomb.lite.model;

import java.util.Map;

public class PayResp extends CommnResp {
	private String bwOrderId;
	private String notifyUrl;
	/**
	 * The reference is stored as given; it is null until set.
	 */
	private Map<String, String> result;

	public String getBwOrderId() {
		return bwOrderId;
	}

	public void setBwOrderId(String bwOrderId) {
		this.bwOrderId = bwOrderId;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public Map<String, String> getResult() {
		return result;
	}

	public void setResult(Map<String, String> result) {
		this.result = result;
	}
}
