/*
 * Bean for one consume record. The id, value and time are all strings, so this class enforces no
 * number or date format.
 */
package com.bw.gamecomb.lite.model;

/**
 * One consume record.
 */
public class ConsumeItem {
	private String consumeId;
	private String consumeValue;
	/**
	 * Null until set; no time zone or layout is declared for it.
	 */
	private String time;

	public String getConsumeId() {
		return consumeId;
	}

	public void setConsumeId(String consumeId) {
		this.consumeId = consumeId;
	}

	public String getConsumeValue() {
		return consumeValue;
	}

	public void setConsumeValue(String consumeValue) {
		this.consumeValue = consumeValue;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
