/*
 * Activation request body: game and channel ids, the device IMEI and handset model, plus a
 * free-form string map.
 */
package com.bw.gamecomb.lite.model;

import java.util.Map;

public class GameActivtionReq extends CommnReq {
	private String gameId;
	private String channelId;
	/**
	 * Kept as a String, so no length or digit check happens here.
	 */
	private String imei;
	private String handsetModel;
	/**
	 * Extra key/value pairs. The reference is stored as given, so later edits to the caller's map
	 * show in the request; it may stay null.
	 */
	private Map<String, String> map;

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

	public String getHandsetModel() {
		return handsetModel;
	}

	public void setHandsetModel(String handsetModel) {
		this.handsetModel = handsetModel;
	}

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}
}
