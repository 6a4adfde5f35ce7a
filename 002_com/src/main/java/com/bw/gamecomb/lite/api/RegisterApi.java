/*
 * Registers a new account with id, password, game and channel ids, email, and the device IMEI,
 * IMSI and OS version. It then keeps the numeric user id and sign from the reply for the getters.
 */
package com.bw.gamecomb.lite.api;

import com.bw.gamecomb.lite.util.DeviceInfo;
import com.bw.gamecomb.lite.model.GameRegReq;
import com.bw.gamecomb.lite.model.GameRegResp;

public class RegisterApi extends BaseApi {
	/**
	 * These stay 0 and null until a register call returns.
	 */
	private int userNumId = 0;
	private String sign;

	public int register(String userId, String userPwd, String gameId, String channelId, String email) throws Exception {
		GameRegReq req = new GameRegReq();
		String deviceNum = DeviceInfo.getImei();
		String imsi = DeviceInfo.getImsi();
		if (email == null)
			email = "";
		String osVersionCode = DeviceInfo.getOsVersionCode();
		req.setUserId(userId);
		req.setPassword(userPwd);
		req.setChannelId(channelId);
		req.setGameId(gameId);
		req.setImei(deviceNum);
		req.setImsi(imsi);
		req.setEmail(email);
		req.setOsVersionCode(osVersionCode);
		GameRegResp resp = (GameRegResp) post("/json_register.do", req, GameRegResp.class);
		userNumId = resp.getUserNumId();
		sign = resp.getSign();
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

}
