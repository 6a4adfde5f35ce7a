/*
 * Test channel adapter that needs no real channel: doInit prints the init arguments and each
 * attribute to standard output and reports success. Channel login succeeds at once with a fixed
 * user, so the base class goes straight to platform login as test_ch123456.
 */
package com.bw.gamecomb.stub.impl;

import android.app.Activity;

import com.bw.gamecomb.stub.Callback;

import java.util.Map;

public class ImplTest extends GameCombSDKBase {

	@Override
	protected String getChannelType() {
		return "test";
	}

	/**
	 * 执行游戏初始化；获取聚合平台和渠道的游戏初始化参数，通知聚合平台初始化接口， 以及联系渠道进行游戏初始化接口。
	 * 
	 * @param activity
	 * @param gid
	 * @param cid
	 * @param orientation
	 * @param testmode
	 * @param attributes  在init.prop配置的键值对（以“attr.”开头的键去掉该前缀）
	 * @param commonCallback
	 */
	@Override
	protected void doInit(Activity activity, String gid, String cid,
			int orientation, int serverId, String lang, boolean testmode,
			Map<String, String> attributes, Callback commonCallback) {
		System.out.println(String.format("gid:%s,cid:%s,ori:%d,serv:%d,lang:%s,testMode:%s",
				gid,cid,orientation,serverId,lang,testmode));
		for(String k : attributes.keySet()) {
			System.out.println("  " + k + "=" + attributes.get(k));
		}
		notifyFinished(commonCallback, 0, null, null);
	}

	@Override
	protected void doStartChannelLogin(Activity activity,
			LoginResultNotifier resultNotifier, Map<String, String> out_params) {
		// Reports success synchronously, inside doStartLogin, before startLogin returns.
		resultNotifier.notifyLoginResult(0, null, "ch123456", "chabcdefg");
	}

}
