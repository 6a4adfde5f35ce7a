/*
 * Logs a user in with id and password, game, channel, device IMEI and optional extra fields. From
 * the reply it keeps the numeric user id, the sign and the returned extra map for the getters.
 */
package com.bw.gamecomb.lite.api;

import com.bw.gamecomb.lite.util.DeviceInfo;
import com.bw.gamecomb.lite.model.GameLoginReq;
import com.bw.gamecomb.lite.model.GameLoginResp;

import java.util.HashMap;
import java.util.Map;

public class LoginApi extends BaseApi {
	private int userNumId = 0;
	private String sign;
	private final Map<String, String> extra = new HashMap<String, String>();

	public int login(String userId, String userPwd, String gameId, String channelId, Map<String, String> _extra) throws Exception {
		GameLoginReq req = new GameLoginReq();
		String deviceNum = DeviceInfo.getImei();
		req.setUserId(userId);
		req.setPassword(userPwd);
		req.setGameId(gameId);
		req.setChannelId(channelId);
		req.setImei(deviceNum);
		req.setExtra(_extra);
		GameLoginResp resp = (GameLoginResp) post("/json_login.do", req, GameLoginResp.class);
		userNumId = resp.getUserNumId();
		sign = resp.getSign();
		// Returned entries are merged into the existing map, so keys from an earlier login on the
		// same instance remain unless they are overwritten.
		if (resp.getExtra() != null) {
			extra.putAll(resp.getExtra());
		}
		code = resp.getCode();
		message = resp.getMsg();
		return getCode();
	}

	public int getUserNumId() {
		return userNumId;
	}

	public String getSign() {
		return sign;
	}

	public Map<String, String> getExtra() {
		return extra;
	}

}
