/*
 * A RelativeLayout subclass that adds nothing beyond the Context constructor.
 */
package com.belsatec.kero;

import android.content.Context;
import android.widget.RelativeLayout;

public class KeroImgLayout extends RelativeLayout {

	public KeroImgLayout(Context context) {
		super(context);
	}

}
