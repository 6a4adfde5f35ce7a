/*
 * Request body for a game server login: game, channel, user, game server zone and IMEI, all as
 * Strings that stay null until set.
 */
package com.bw.gamecomb.lite.model;

public class GameServerLoginReq extends CommnReq {
	private String gameId;
	private String channelId;
	private String userId;
	private String gameServerZone;
	private String imei;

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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGameServerZone() {
		return gameServerZone;
	}

	public void setGameServerZone(String gameServerZone) {
		this.gameServerZone = gameServerZone;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}
}
