/*
 * Update request carrying game and channel ids and a version string; no version format is checked.
 */
package com.bw.gamecomb.lite.model;

public class GameUpdateReq extends CommnReq {
	private String gameId;
	private String channelId;
	private String version;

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

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
