/*
 * Registration response with the same numeric user id and sign as GameLoginResp, but no extra map.
 */
package com.bw.gamecomb.lite.model;

public class GameRegResp extends CommnResp {
	private int userNumId;
	private String sign;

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
}
