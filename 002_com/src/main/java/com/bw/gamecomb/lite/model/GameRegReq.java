/*
 * Registration request body: user id and password, channel and game ids, IMEI and IMSI, an email
 * and an OS version code. Every field is a String and null until set, and no setter checks its
 * format.
 */
package com.bw.gamecomb.lite.model;

public class GameRegReq extends CommnReq {
	private String userId;
	private String password;
	private String channelId;
	private String gameId;
	private String imei;
	private String imsi;
	private String email;
	/**
	 * Kept as a String despite the name, so this class checks no number format.
	 */
	private String osVersionCode;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getOsVersionCode() {
		return osVersionCode;
	}

	public void setOsVersionCode(String osVersionCode) {
		this.osVersionCode = osVersionCode;
	}
}
