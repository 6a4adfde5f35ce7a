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
		// Sends code 0 to the stored callback, whichever button was pressed.
		this.impl.notifyCallback(this.callback, 0, null, null);
	}
}
