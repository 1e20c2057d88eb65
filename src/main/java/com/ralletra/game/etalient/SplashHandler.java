package com.ralletra.game.etalient;

import android.os.Handler;
import android.os.Message;

/**
 * Closes the splash once it is in front, so it waits while the user is away in a viewer.
 */
final class SplashHandler extends Handler {
	private AdSplash splash;
	SplashHandler(AdSplash splash){
		this.splash = splash;
	}
	@Override
	public final void handleMessage(Message msg) {
		// While a viewer is in front the message is dropped; the repeating task tries again 100 ms
		// later.
		if (splash.resumed) {
			splash.finish();
		}
	}
}
