/*
 * Update response: an int flag, a download URL and a version. flag reads 0 when not set, and this
 * class names none of its values.
 */
package com.bw.gamecomb.lite.model;

public class GameUpdateResp extends CommnResp {
	private int flag;
	private String downLoadUrl;
	private String version;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
