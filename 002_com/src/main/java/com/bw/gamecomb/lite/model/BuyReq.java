/*
 * Body of a buy request. It names the game, channel and user, a server zone, extra data, a payInfo
 * map and a consume id. Unlike PayReq's int amounts, the consume value is a String.
 */
package com.bw.gamecomb.lite.model;

import java.util.Map;

public class BuyReq extends CommnReq {
	private String gameId;
	private String channelId;
	private String userId;
	/**
	 * Kept as text, so this class checks no number format, unit or range.
	 */
	private String consumeValue;
	private String gameServerZone;
	private String extraData;
	/**
	 * The reference is stored as given, so later changes to the caller's map show through
	 * getPayInfo. It is null until set.
	 */
	private Map<String, String> payInfo;
	private String consumeId;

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

	public String getConsumeValue() {
		return consumeValue;
	}

	public void setConsumeValue(String consumeValue) {
		this.consumeValue = consumeValue;
	}

	public String getGameServerZone() {
		return gameServerZone;
	}

	public void setGameServerZone(String gameServerZone) {
		this.gameServerZone = gameServerZone;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public Map<String, String> getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(Map<String, String> payInfo) {
		this.payInfo = payInfo;
	}

	public String getConsumeId() {
		return consumeId;
	}

	public void setConsumeId(String consumeId) {
		this.consumeId = consumeId;
	}
}
