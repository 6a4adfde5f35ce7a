package com.bw.gamecomb.stub;

import android.view.MotionEvent;
import android.view.View;

class TestImpl$11 implements View.OnTouchListener {
	final TestImpl impl;

	TestImpl$11(TestImpl impl) {
		this.impl = impl;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean click = false;
		int action = event.getAction();
		float x = event.getRawX();
		float y = event.getRawY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates, so moving the view does not shift the reference point.
			TestImpl.setClicking(this.impl, true);
			TestImpl.setTouchStartX(this.impl, (int) x);
			TestImpl.setTouchStartY(this.impl, (int) y);
			break;
		case MotionEvent.ACTION_UP:
			if (TestImpl.isClicking(this.impl)) {
				v.performClick();
				this.impl.onFloatingViewClicked(v.getContext());
			}
			break;
		default:
			break;
		case MotionEvent.ACTION_MOVE:
			// a move of less than 5 pixels in both directions still counts as a click
			if (Math.abs(x - TestImpl.getTouchStartX(this.impl)) < 5.0F
					&& Math.abs(y - TestImpl.getTouchStartY(this.impl)) < 5.0F)
				click = true;
			TestImpl.setClicking(this.impl, click);

			// Each move is measured from the down point, so returning within 5 pixels makes it a
			// click again.
			if (!TestImpl.isClicking(this.impl))
				this.impl.moveFloatingView(TestImpl.getFloatingView(this.impl), (int) x, (int) y);
			break;
		}

		// Returns false, so the event is not consumed.
		return false;
	}
}
