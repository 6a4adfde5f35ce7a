/*
 * Resends a payment outcome to the server. It posts the order id, trade serial, status, a code,
 * the notify URL and extension info to the retransmit endpoint, then stores the server's code and
 * message.
 */
package com.bw.gamecomb.lite.api;

import com.bw.gamecomb.lite.model.PayResultRetransmitReq;
import com.bw.gamecomb.lite.model.PayResultRetransmitResp;

import java.util.Map;

public class PayResultRetransmitApi extends BaseApi {

	public int retransmitPayResult(String userId, String gameId, String channelId, String bwOrderId, String tradeSn,
			int status, String code2, String notifyUrl, Map<String, String> extInfo) throws Exception {
		PayResultRetransmitReq req = new PayResultRetransmitReq();
		req.setUserId(userId);
		req.setGameId(gameId);
		req.setChannelId(channelId);
		req.setBwOrderId(bwOrderId);
		req.setTradeSn(tradeSn);
		req.setStatus(status);
		// code2 is the caller's result code sent in the request, while the inherited code field
		// receives the server's reply.
		req.setCode(code2);
		req.setNotifyUrl(notifyUrl);
		req.setExtInfo(extInfo);
		PayResultRetransmitResp resp = (PayResultRetransmitResp) post("/json_payResultRetransmit.do", req,
				PayResultRetransmitResp.class);
		code = resp.getCode();
		message = resp.getMsg();
		return getCode();
	}
}
