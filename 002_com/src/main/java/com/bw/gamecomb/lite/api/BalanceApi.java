/*
 * Queries a user's account balance and keeps the server's balance string, code and message for
 * getBalanceCents and getMessage.
 */
package com.bw.gamecomb.lite.api;

import com.bw.gamecomb.lite.model.BalanceReq;
import com.bw.gamecomb.lite.model.BalanceResp;

public class BalanceApi extends BaseApi {

	private String balance;

	public int queryBalance(String userId) throws Exception {
		BalanceReq req = new BalanceReq();
		req.setUserId(userId);
		BalanceResp resp = (BalanceResp) post("/json_getAccountBalance.do", req, BalanceResp.class);
		balance = resp.getBalance();
		code = resp.getCode();
		message = resp.getMsg();
		return getCode();
	}

	/**
	 * @return 单位是：分
	 */
	public int getBalanceCents() {
		// The balance is parsed as a whole number and multiplied by 100, so "12" gives 1200. A
		// null or empty balance gives -1.
		if (balance != null && balance.length() > 0) {
			return Integer.valueOf(balance) * 100;
		} else
			return -1;
	}
}
