/*
 * Request body that adds only a user id to CommnReq.
 */
package com.bw.gamecomb.lite.model;

public class BalanceReq extends CommnReq {
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
