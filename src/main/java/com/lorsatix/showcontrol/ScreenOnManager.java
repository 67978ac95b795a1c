package com.lorsatix.showcontrol;

import android.content.Context;

/** Tells the show control about the splash: a splash start is an app open, a presented splash ad a splash shown. */
public class ScreenOnManager {
	private static ScreenOnManager instance;
	private final ShowController showController;

	private ScreenOnManager(Context context) {
		showController = ShowController.getInstance(context.getApplicationContext());
	}

	public static synchronized ScreenOnManager getInstance(Context context) {
		if (instance == null)
			instance = new ScreenOnManager(context);
		return instance;
	}

	public void onSplashStart() {
		showController.onDayOpen();
	}

	public void onAdPresent() {
		showController.increaseSplashCount();
	}
}
