package com.bw.gamecomb.stub;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class TestImpl$12 implements DialogInterface.OnClickListener {
	final Context context;
	final TestImpl impl;

	TestImpl$12(TestImpl impl, Context context) {
		this.impl = impl;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Item 0 logs out to the logout callback. Item 1 logs in again to the account-switch
		// callback and needs an Activity context.
		if (which == 0) {
			this.impl.startLogout(null, TestImpl.getLogoutCallback(this.impl));
		} else if (which == 1) {
			this.impl.startLogin((Activity) this.context, TestImpl.getAccountSwitchCallback(this.impl));
		}
	}
}
