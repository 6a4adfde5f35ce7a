/*
 * Holds the relative folder name where widget images are kept.
 */
package cn.uc.gamesdk.lib.consts;

public class LoginWidgetConst {
	/**控件图片资源所在的相对目录*/
	public static final String RESOURCE_PATH = "images";
}
