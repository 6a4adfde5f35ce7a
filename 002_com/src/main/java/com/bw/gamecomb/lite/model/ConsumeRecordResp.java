/*
 * Response listing consume records as ConsumeItem entries, with a separate totalNum count.
 */
package com.bw.gamecomb.lite.model;

import java.util.List;

public class ConsumeRecordResp extends CommnResp {
	private int totalNum;
	/**
	 * Null until set. Nothing in this class ties the list's size to totalNum.
	 */
	private List<ConsumeItem> consumeItemList;

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public List<ConsumeItem> getConsumeItemList() {
		return consumeItemList;
	}

	public void setConsumeItemList(List<ConsumeItem> consumeItemList) {
		this.consumeItemList = consumeItemList;
	}
}
