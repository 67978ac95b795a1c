package com.lorsatix.showcontrol;

import android.content.Context;
import android.widget.FrameLayout;

/** The screen-on ad view; the splash only declares a field of this type. */
public class ScreenOnView extends FrameLayout {
	public ScreenOnView(Context context) {
		super(context);
	}
}
