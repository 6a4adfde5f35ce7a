package com.bw.gamecomb.stub;

import com.bw.gamecomb.lite.task.BwGameServerLoginTask;

class TestImpl$8 implements BwGameServerLoginTask.GameServerLoginListener {
	final Callback callback;
	final TestImpl impl;

	TestImpl$8(TestImpl impl, Callback callback) {
		this.impl = impl;
		this.callback = callback;

	}

	@Override
	public void onFinished(int code, String msg) {
		// Code 10090 maps to 0, anything else to 9.
		if (this.callback != null)
			this.callback.onFinished(code == 10090 ? 0 : 9, msg,
					null);
	}
}
