/*
 * Sends one activation request with the game and channel ids and the device identifiers from
 * DeviceInfo, stores the server's code and message in the BaseApi fields, and returns the code.
 */
package com.bw.gamecomb.lite.api;

import com.bw.gamecomb.lite.util.DeviceInfo;
import com.bw.gamecomb.lite.model.GameActivtionReq;
import com.bw.gamecomb.lite.model.GameActivtionResp;

import java.util.HashMap;
import java.util.Map;

public class ActivationApi extends BaseApi {
	public int activate(String gameId, String channelId) throws Exception {
		GameActivtionReq req = new GameActivtionReq();
		String deviceNum = DeviceInfo.getImei();
		String brand = DeviceInfo.getHandsetModel();
		// The extra device info is copied into a new HashMap that belongs to this request.
		Map<String, String> map = new HashMap<String, String>(DeviceInfo.getExtraInfo());
		req.setGameId(gameId);
		req.setChannelId(channelId);
		req.setImei(deviceNum);
		req.setHandsetModel(brand);
		req.setMap(map);
		GameActivtionResp resp = (GameActivtionResp) post("/json_activate.do", req, GameActivtionResp.class);
		code = resp.getCode();
		message = resp.getMsg();
		return getCode();
	}
}
