/*
 * Exposes a package-private debug flag through getDebugMode; the flag starts at 0.
 */
package cn.uc.gamesdk.lib.debug;

public class DebugSettings {
	/**1为调试模式，调试时控件使用默认资源*/
	static int debugMode = 0;

	public static int getDebugMode() {
		return debugMode;
	}
}
