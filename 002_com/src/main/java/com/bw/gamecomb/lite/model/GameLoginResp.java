package com.bw.gamecomb.lite.model;

import java.util.Map;

/**
 * Login response: a numeric user id, a sign string and an extra map, beside CommnResp's code and
 * message.
 */
public class GameLoginResp extends CommnResp {
	/**
	 * An int, so an id that was never set reads 0.
	 */
	private int userNumId;
	private String sign;
	private Map<String, String> extra;

	public int getUserNumId() {
		return userNumId;
	}

	public void setUserNumId(int userNumId) {
		this.userNumId = userNumId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public Map<String, String> getExtra() {
		return extra;
	}

	public void setExtra(Map<String, String> extra) {
		this.extra = extra;
	}
}
