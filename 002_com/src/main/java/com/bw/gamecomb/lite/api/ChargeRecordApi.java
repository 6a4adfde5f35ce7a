/*
 * Fetches one page of a user's top-up records. queryChargeRecords resets the stored total and
 * list, sends pid as the page, and refills both from the reply for getTotalNum and getItems.
 */
package com.bw.gamecomb.lite.api;

import com.bw.gamecomb.lite.model.ChargeRecordReq;
import com.bw.gamecomb.lite.model.ChargeRecordResp;
import com.bw.gamecomb.lite.model.OrderItem;

import java.util.ArrayList;

public class ChargeRecordApi extends BaseApi {

	private int totalNum;
	private final ArrayList<OrderItem> items = new ArrayList<OrderItem>();

	public int queryChargeRecords(String userId, int pid) throws Exception {
		ChargeRecordReq req = new ChargeRecordReq();
		req.setPid(pid);
		req.setUserId(userId);
		// Clearing first means a reply with no items leaves an empty list instead of the previous
		// page.
		totalNum = 0;
		items.clear();
		ChargeRecordResp resp = (ChargeRecordResp) post("/json_payrecord.do", req, ChargeRecordResp.class);
		totalNum = resp.getTotalNum();
		if (resp.getOrderItemList() != null && !resp.getOrderItemList().isEmpty()) {
			items.addAll(resp.getOrderItemList());
		}
		return resp.getCode();
	}

	public int getTotalNum() {
		return totalNum;
	}

	/**
	 * Returns the live list, which the next query clears and refills.
	 */
	public ArrayList<OrderItem> getItems() {
		return items;
	}

}
