/*
 * Fetches one page of a user's spending records in the same way as ChargeRecordApi. The query
 * resets the total and list, sends pid as the page, and fills both from the consume-record
 * endpoint.
 */
package com.bw.gamecomb.lite.api;

import com.bw.gamecomb.lite.model.ConsumeItem;
import com.bw.gamecomb.lite.model.ConsumeRecordReq;
import com.bw.gamecomb.lite.model.ConsumeRecordResp;

import java.util.ArrayList;

public class ConsumeRecordApi extends BaseApi {

	private int totalNum;
	private final ArrayList<ConsumeItem> items = new ArrayList<ConsumeItem>();

	public int queryConsumeRecords(String userId, int pid) throws Exception {
		ConsumeRecordReq req = new ConsumeRecordReq();
		req.setPid(pid);
		req.setUserId(userId);
		// The reset happens before the call, so an itemless reply never shows stale results.
		totalNum = 0;
		items.clear();
		ConsumeRecordResp resp = (ConsumeRecordResp) post("/json_consumerecord.do", req, ConsumeRecordResp.class);
		totalNum = resp.getTotalNum();
		if (resp.getConsumeItemList() != null && !resp.getConsumeItemList().isEmpty()) {
			items.addAll(resp.getConsumeItemList());
		}
		// The code is read straight from the response, and the code and message fields were
		// already set inside post.
		return resp.getCode();
	}

	public int getTotalNum() {
		return totalNum;
	}

	public ArrayList<ConsumeItem> getItems() {
		return items;
	}

}
