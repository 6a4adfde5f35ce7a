package com.bw.gamecomb.stub;

import com.bw.gamecomb.lite.task.BwActivationTask;

class TestImpl$7 implements BwActivationTask.ActivationListener {
	final Callback callback;
	final TestImpl impl;

	TestImpl$7(TestImpl impl, Callback callback) {
		this.impl = impl;
		this.callback = callback;

	}

	public void onFinished(int state, String desc) {
		// State 10062 maps to 0, anything else to 9.
		if (this.callback != null)
			callback.onFinished(
					state == 10062 ? 0
							: 9, desc, null);

	}
}
