package com.lorsatix.showcontrol;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.bytedance.bdtracker.AdFacade;

/**
 * The show control's loader: shows a DSP ad of the given mode (1 banner, 2 screen, 3 splash) in a
 * layout when the day's show control allows it; otherwise the listener hears the close, as it does
 * when the DSP has no ad.
 */
public class AdLoader {
	public static void load(int type, RelativeLayout container, AdFacade.AdEventListener listener) {
		if (ShowController.getInstance(container.getContext().getApplicationContext()).shouldShow(type)) {
			AdFacade.showAd(container, 0, 0, type, listener);
		} else if (listener != null) {
			Bundle message = new Bundle();
			message.putString(AdFacade.AdEventListener.KEY_MSG, ShowController.LOG_PREFIX + "mode " + type + " not shown today");
			listener.onAdClosed(null, message);
		}
	}
}
