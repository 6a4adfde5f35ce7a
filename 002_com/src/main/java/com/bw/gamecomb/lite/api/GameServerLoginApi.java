/*
 * Reports a user's entry into a game server zone by sending the ids, the zone and the device IMEI
 * to the zone-login endpoint. It returns the server's code and keeps the message for getMessage.
 */
package com.bw.gamecomb.lite.api;

import com.bw.gamecomb.lite.util.DeviceInfo;
import com.bw.gamecomb.lite.model.GameServerLoginReq;
import com.bw.gamecomb.lite.model.GameServerLoginResp;

public class GameServerLoginApi extends BaseApi {

	public int loginGameServer(String gameId, String channelId, String userId, String gameServerZone) throws Exception {
		GameServerLoginReq req = new GameServerLoginReq();
		req.setGameId(gameId);
		req.setChannelId(channelId);
		req.setUserId(userId);
		req.setGameServerZone(gameServerZone);
		req.setImei(DeviceInfo.getImei());
		GameServerLoginResp resp = (GameServerLoginResp) post("/json_zone_login.do", req, GameServerLoginResp.class);
		code = resp.getCode();
		message = resp.getMsg();
		return getCode();
	}

}
