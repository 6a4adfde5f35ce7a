/*
 * Reads the display metrics and configuration of the context in GlobalVars to tell orientation,
 * scale design-sheet values and pick text sizes.
 */
package cn.uc.gamesdk.lib.util;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * 屏幕相关计算。界面数值按短边720像素的设计稿给出，scale按当前屏幕的短边换算
 */
public class ScreenUtil {
	private static final float DESIGN_SHORT_SIDE = 720f;

	private static DisplayMetrics metrics() {
		return GlobalVars.context.getResources().getDisplayMetrics();
	}

	public static boolean isPortrait() {
		DisplayMetrics dm = metrics();
		// A square screen counts as landscape.
		return dm.heightPixels > dm.widthPixels;
	}

	public static int scale(int value) {
		DisplayMetrics dm = metrics();
		// Example: on a 1080x1920 screen the short side is 1080, so scale(90) = round(90 * 1080 /
		// 720) = 135. Dividing by a float keeps the fraction until the rounding step.
		return Math.round(value * Math.min(dm.widthPixels, dm.heightPixels) / DESIGN_SHORT_SIDE);
	}

	/**屏幕尺寸类型，取值为Configuration.SCREENLAYOUT_SIZE_*之一*/
	public static int getScreenType() {
		return GlobalVars.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	/**设计稿字号按大屏给出，普通屏缩小到3/4，小屏缩小一半*/
	public static int adjustTextSize(int size, int screenType) {
		// Integer division truncates. Size 30 gives 15 on small screens and 22 on normal ones;
		// large, xlarge and undefined screens keep 30.
		if (screenType == Configuration.SCREENLAYOUT_SIZE_SMALL)
			return size / 2;
		if (screenType == Configuration.SCREENLAYOUT_SIZE_NORMAL)
			return size * 3 / 4;
		return size;
	}
}
