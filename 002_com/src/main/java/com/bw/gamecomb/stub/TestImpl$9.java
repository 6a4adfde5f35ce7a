package com.bw.gamecomb.stub;

import android.content.DialogInterface;

class TestImpl$9 implements DialogInterface.OnClickListener {
	final Callback callback;
	final TestImpl impl;

	TestImpl$9(TestImpl impl, Callback callback) {
		this.impl = impl;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The exit popup's "stay" button: code 1.
		this.impl.notifyCallback(this.callback, 1, null, null);
	}
}
