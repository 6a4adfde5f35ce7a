/*
 * Spends account balance on a purchase. consume builds a request with a generated consume id,
 * posts it to the consume endpoint, and keeps the returned balance for getBalanceCents together
 * with the code and message.
 */
package com.bw.gamecomb.lite.api;

import com.bw.gamecomb.lite.model.BuyReq;
import com.bw.gamecomb.lite.model.BuyResp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;

public class BuyApi extends BaseApi {
	String balance;

	public int consume(String gameId, String channelId, String userId, int amountCents, String serverZone, String extra,
			Map<String, String> payInfo) throws Exception {
		BuyReq req = new BuyReq();
		req.setGameId(gameId);
		req.setChannelId(channelId);
		req.setUserId(userId);
		// Integer division drops the leftover cents, so 250 becomes "2".
		req.setConsumeValue(String.valueOf(amountCents / 100));// 单位：元
		req.setGameServerZone(serverZone);
		req.setExtraData(extra);
		req.setPayInfo(payInfo);

		Date date = new Date();
		String timeStr = new SimpleDateFormat("yyyyMMddhhmmss").format(date);
		// The consume id joins the user id, a 14-character timestamp and a random suffix from 0 to
		// 999.
		req.setConsumeId(userId + timeStr + (new Random().nextInt(1000)));

		BuyResp resp = (BuyResp) post("/json_consume.do", req, BuyResp.class);
		code = resp.getCode();
		message = resp.getMsg();
		balance = resp.getBalance();
		return getCode();
	}

	/**
	 * @return 单位是：分
	 */
	public int getBalanceCents() {
		// Uses the same conversion as BalanceApi: whole units times 100, or -1 when no balance was
		// returned.
		if (balance != null && balance.length() > 0) {
			return Integer.valueOf(balance) * 100;
		} else
			return -1;
	}
}
