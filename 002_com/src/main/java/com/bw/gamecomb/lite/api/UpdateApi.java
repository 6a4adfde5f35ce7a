/*
 * Asks the server whether a newer game version exists and stores the returned flag, download URL
 * and version in public fields.
 */
package com.bw.gamecomb.lite.api;

import com.bw.gamecomb.lite.model.GameUpdateReq;
import com.bw.gamecomb.lite.model.GameUpdateResp;

public class UpdateApi extends BaseApi {
	public int flag;
	public String downloadUrl;// 新版本下载地址
	public String version;// 版本信息

	/**
	 * The version parameter is the client's current version, and the field with the same name is
	 * then overwritten with the server's version.
	 */
	public int checkUpdate(String gameId, String channelId, String version) throws Exception {
		GameUpdateReq req = new GameUpdateReq();
		req.setGameId(gameId);
		req.setChannelId(channelId);
		req.setVersion(version);
		GameUpdateResp resp = (GameUpdateResp) post("/json_gameVersionUpdate.do", req, GameUpdateResp.class);
		flag = resp.getFlag();
		downloadUrl = resp.getDownLoadUrl();
		this.version = resp.getVersion();
		// 7 when a download URL is offered, -4 otherwise
		if (downloadUrl != null && (!downloadUrl.equalsIgnoreCase("null"))) {
			code = 7;
		} else
			code = -4;
		message = resp.getMsg();
		return getCode();
	}
}
