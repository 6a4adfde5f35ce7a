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
		// Sends code 1 to the stored callback, whichever button was pressed.
		this.impl.notifyCallback(this.callback, 1, null, null);
	}
}
