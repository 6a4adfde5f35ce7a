package com.bw.gamecomb.lite.model;

import java.util.Map;

/**
 * Login request body: user id and password, game and channel ids, the device IMEI, and an extra
 * map of string pairs.
 */
public class GameLoginReq extends CommnReq {
	private String userId;
	private String password;
	private String gameId;
	private String channelId;
	private String imei;
	/**
	 * The reference is stored as given, so later edits to the caller's map show in the request. It
	 * is null until set.
	 */
	private Map<String, String> extra;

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

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public Map<String, String> getExtra() {
		return extra;
	}

	public void setExtra(Map<String, String> extra) {
		this.extra = extra;
	}
}
