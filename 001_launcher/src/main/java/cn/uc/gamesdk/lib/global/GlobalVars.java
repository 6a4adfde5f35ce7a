package cn.uc.gamesdk.lib.global;

import android.content.Context;

/**
 * 全局变量，由宿主在创建界面前设置
 */
public class GlobalVars {
	/**应用上下文*/
	public static Context context = null;
}
