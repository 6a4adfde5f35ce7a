/*
 * Opens a file from the app's assets through the context held in GlobalVars.
 */
package cn.uc.gamesdk.lib.asset;

import cn.uc.gamesdk.lib.global.GlobalVars;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取应用assets中的文件
 */
public class AssetReader {
	public static InputStream open(String path) throws IOException {
		// Throws IOException when the asset is missing; the caller owns the returned stream and
		// must close it.
		return GlobalVars.context.getAssets().open(path);
	}
}
