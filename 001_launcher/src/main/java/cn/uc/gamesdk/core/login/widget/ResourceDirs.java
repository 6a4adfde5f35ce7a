/*
 * Builds the two places widget resources come from: a fixed folder name inside assets, and one
 * folder per widget key under the app's private files directory.
 */
package cn.uc.gamesdk.core.login.widget;

import cn.uc.gamesdk.lib.global.GlobalVars;

import java.io.File;

public class ResourceDirs {
	/**assets中控件默认资源的目录*/
	public static String getAssetDir() {
		return "ucgamesdk";
	}

	/**可更新控件存放在应用私有目录下，每个控件一个目录*/
	public static String getWidgetDir(String key) {
		// GlobalVars.context must be set first; while it is null, this throws
		// NullPointerException.
		return GlobalVars.context.getFilesDir().getAbsolutePath() + File.separator + "ucwidgets" + File.separator + key;
	}
}
