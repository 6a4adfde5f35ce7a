/*
 * Creates a payment order. pay copies PayParams into a request, fills defaults for currency and
 * back URL, and posts it to the order endpoint. It keeps the server's order id, notify URL and
 * result map for the getters, and stores the whole response in response.
 */
package com.bw.gamecomb.lite.api;

import com.bw.gamecomb.lite.model.PayReq;
import com.bw.gamecomb.lite.model.PayResp;

import java.util.Map;

public class PayApi extends BaseApi {

	/**
	 * These stay null until pay has run once.
	 */
	PayResp response;
	String bwOrderId;
	String notifyUrl;
	Map<String, String> result;

	public int pay(String payTypeStr, PayParams params) throws Exception {
		PayReq req = new PayReq();
		req.setPayType(payTypeStr);
		req.setGameId(params.gameId);
		req.setChannelId(params.channelId);
		req.setUserId(params.userName);
		req.setOrderId(params.orderId);
		req.setProduct(params.productName);
		req.setRechargeAmount(params.rechargeAmount);
		req.setConsumeAmount(params.amount);
		// A missing currency defaults to RMB, and a missing back URL defaults to a fixed
		// close-page address.
		req.setCurrency(params.currency == null ? "RMB" : params.currency);
		req.setGameServerZone(params.gameServer);
		req.setExtra(params.extraData);
		req.setBackUrl(params.backUrl == null ? "http://sdkwebviewclose.example" : params.backUrl);
		req.setPayInfo(params.payInfo);
		PayResp resp = (PayResp) post("/json_order.do", req, PayResp.class);
		response = resp;
		code = resp.getCode();
		// A server code of 0 is reported to callers as 20
		if (code == 0)
			code = 20;
		message = resp.getMsg();
		bwOrderId = resp.getBwOrderId();
		notifyUrl = resp.getNotifyUrl();
		result = resp.getResult();

		return getCode();
	}

	public String getBwOrderId() {
		return bwOrderId;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public Map<String, String> getResult() {
		return result;
	}

}
