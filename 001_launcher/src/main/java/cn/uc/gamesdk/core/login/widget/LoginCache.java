/*
 * Checks whether the launcher widget's files for one version are present, by listing that
 * version's subdirectory under the widget directory that ResourceDirs builds.
 */
package cn.uc.gamesdk.core.login.widget;

import cn.uc.gamesdk.lib.model.widget.WidgetInfo;

import java.io.File;

public class LoginCache {
	public static String getWidgetKey() {
		return "launcher";
	}

	/**控件的文件都在时可用：版本子目录存在且不为空*/
	public static boolean isWidgetUsable(WidgetInfo info) {
		String[] files = new File(ResourceDirs.getWidgetDir(getWidgetKey()), info.getSubDir()).list();
		// list() returns null when the directory is missing, so a missing directory and an empty
		// one both count as unusable.
		return files != null && files.length > 0;
	}
}
