package com.ralletra.game.etalient;

import java.util.TimerTask;

/**
 * Runs on the Timer thread once the splash's wait is over, then every 100 ms; it hands the close
 * on to the splash's handler on the UI thread.
 */
final class SplashTimeoutTask extends TimerTask {
	private AdSplash splash;
	SplashTimeoutTask(AdSplash splash){
		this.splash = splash;
	}
	@Override
	public final void run() {
		// The message carries no data; only its arrival matters.
		splash.handler.sendEmptyMessage(0);
	}
}
