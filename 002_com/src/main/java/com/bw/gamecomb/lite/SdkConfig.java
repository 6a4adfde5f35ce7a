/*
 * Holds process-wide SDK settings in one lazily created instance. setRegion stores the region
 * index and language, and init2 stores the app credentials and test flag and must run first so
 * that DeviceInfo and HttpClient2 are initialised before any request. BaseApi reads the region,
 * language and test flag on every call to choose the server and request headers.
 */
package com.bw.gamecomb.lite;

import android.content.Context;

import com.bw.gamecomb.lite.util.DeviceInfo;
import com.bw.gamecomb.lite.util.HttpClient2;

public class SdkConfig {
	private static SdkConfig instance = null;

	private SdkConfig() {
	}

	/**
	 * The object is created on the first call, and every later call returns that same object.
	 */
	public static SdkConfig getInstance() {
		if (instance == null)
			instance = new SdkConfig();
		return instance;
	}

	private int regionIndex = 0;
	private String language = null;

	public void setRegion(int regionIndex, String language) {
		// Negative indexes become 0. Indexes past the end are kept as given, and BaseApi.buildUrl
		// and getLoadingMessage handle them there.
		this.regionIndex = (regionIndex < 0) ? 0 : regionIndex;
		this.language = language;
	}

	public void init2(Context context, String appId, String appKey, boolean testMode) {
		// All checks run before any field is assigned, so a rejected call leaves earlier settings
		// untouched.
		if (appId == null || appId.equals("") || appKey == null || appKey.equals("") || context == null)
			throw new IllegalArgumentException("invalid init() params.");
		this.appId = appId;
		this.appKey = appKey;
		this.testMode = testMode;

		DeviceInfo.init(context);
		HttpClient2.init(context);
	}

	public int getRegionIndex() {
		return regionIndex;
	}

	public String getLanguage() {
		return language;
	}

	private String appId;
	private String appKey;
	private boolean testMode = false;

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public boolean isTestMode() {
		return testMode;
	}

	private static final String[] loadingMessages = { "处理中,请稍候...", "Loading...", "處理中,請稍候..." };

	// The language setting, when known, takes precedence over the region
	public String getLoadingMessage() {
		// The region picks the default: 0 gives index 0, 1 or 2 give index 1, 3 gives index 2, and
		// any other value keeps index 0. For example, region 3 with language "en-us" ends at index
		// 1.
		String s = loadingMessages[0];
		switch (regionIndex) {
		case 0:
			s = loadingMessages[0];
			break;
		case 1:
		case 2:
			s = loadingMessages[1];
			break;
		case 3:
			s = loadingMessages[2];
			break;
		}
		if (language != null) {
			if (language.equals("zh-cn")) {
				s = loadingMessages[0];
			} else if (language.equals("en-us")) {
				s = loadingMessages[1];
			} else if (language.equals("zh-tw")) {
				s = loadingMessages[2];
			}
		}
		return s;
	}
}
