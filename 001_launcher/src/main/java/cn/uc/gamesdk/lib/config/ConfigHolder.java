/*
 * Lazily created singleton that finds the newest installed version of a widget by scanning the
 * widget's directory.
 */
package cn.uc.gamesdk.lib.config;

import cn.uc.gamesdk.core.login.widget.ResourceDirs;
import cn.uc.gamesdk.lib.model.widget.WidgetInfo;

import java.io.File;

public class ConfigHolder {
	private static ConfigHolder instance = null;

	/**
	 * synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized ConfigHolder getInstance() {
		if (instance == null)
			instance = new ConfigHolder();
		return instance;
	}

	/**
	 * 更新留在控件目录中的控件信息：名称最大的子目录即最新的版本；没有时返回null
	 */
	public WidgetInfo getWidgetInfo(String key) {
		// listFiles returns null when the directory doesn't exist, which leaves latest null.
		File[] dirs = new File(ResourceDirs.getWidgetDir(key)).listFiles();
		String latest = null;
		if (dirs != null) {
			for (File dir : dirs) {
				// Plain files are skipped. Names compare as strings, so "v10" sorts before "v9".
				if (dir.isDirectory() && (latest == null || dir.getName().compareTo(latest) > 0))
					latest = dir.getName();
			}
		}
		return latest == null ? null : new WidgetInfo(latest);
	}
}
