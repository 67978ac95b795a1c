package com.lorsatix.showcontrol;

import android.widget.RelativeLayout;

import com.bytedance.bdtracker.AdFacade;

/** Shows a DSP ad of the given group type in a layout, as AdManager.showSplashAd does for the splash (type 3). */
public class AdLoader {
	public static void load(int type, RelativeLayout container, AdFacade.AdEventListener listener) {
		AdFacade.showAd(container, 0, 0, type, listener);
	}
}
