/*
 * Holds data only: code reads 0 and msg reads null until they are set.
 */
package com.bw.gamecomb.lite.model;

/**
 * Base of every response body: the server's result code and message.
 */
public class CommnResp {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
