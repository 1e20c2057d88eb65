/*
 * Closes the splash screen when its close button is tapped, by finishing the splash activity.
 */
package com.ralletra.game.etalient;

import android.view.View;

/**
 * The splash's close button.
 */
final class CloseClickListener implements View.OnClickListener {
	private AdSplash splash;
	CloseClickListener(AdSplash splash){
		this.splash = splash;
	}
	@Override
	public final void onClick(View v) {
		splash.finish();
	}
}
