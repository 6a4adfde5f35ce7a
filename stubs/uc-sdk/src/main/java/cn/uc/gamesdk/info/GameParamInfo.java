/*
 * Stand-in of the UC channel SDK (sign-in and billing), which cannot be had here: only the members
 * that com.bw.gamecomb.uc.GameCombSDK calls.
 */
package cn.uc.gamesdk.info;

public class GameParamInfo {
	private int cpId;
	private int gameId;
	private int serverId;

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setFeatureSwitch(FeatureSwitch featureSwitch) {
	}

	public String toString() {
		return "cpId=" + cpId + ",gameId=" + gameId + ",serverId=" + serverId;
	}
}
