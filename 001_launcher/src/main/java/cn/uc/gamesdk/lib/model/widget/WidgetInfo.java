/*
 * Immutable. ConfigHolder creates it from the newest version directory, and LoginCache lists that
 * directory.
 */
package cn.uc.gamesdk.lib.model.widget;

/**
 * 更新后的控件信息，subDir为控件目录下存放该版本资源的子目录
 */
public class WidgetInfo {
	private final String subDir;

	public WidgetInfo(String subDir) {
		this.subDir = subDir;
	}

	public String getSubDir() {
		return subDir;
	}
}
