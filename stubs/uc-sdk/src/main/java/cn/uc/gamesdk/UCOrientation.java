/*
 * Stand-in of the UC channel SDK (sign-in and billing), which cannot be had here: only the members
 * that com.bw.gamecomb.uc.GameCombSDK calls.
 */
package cn.uc.gamesdk;

public enum UCOrientation {
	PORTRAIT, LANDSCAPE
}
