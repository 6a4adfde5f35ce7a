/*
 * Request for a user's consume records. pid is an int and reads 0 when never set.
 */
package com.bw.gamecomb.lite.model;

public class ConsumeRecordReq extends CommnReq {
	private int pid;
	private String userId;

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
