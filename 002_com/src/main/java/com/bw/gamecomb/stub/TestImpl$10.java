package com.bw.gamecomb.stub;

import android.content.DialogInterface;

class TestImpl$10 implements DialogInterface.OnClickListener {
	final TestImpl impl;
	final Callback callback;

	TestImpl$10(TestImpl impl, Callback callback) {
		this.impl = impl;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The exit popup's "leave" button: code 0.
		this.impl.notifyCallback(this.callback, 0, null, null);
	}
}
