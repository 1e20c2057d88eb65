package com.ralletra.game.etalient;

import android.view.View;

/**
 * The rate popup's cancel button: closes the popup and GameOver.
 */
final class RateCancelListener implements View.OnClickListener {
	private GameOver gameOver;
	RateCancelListener(GameOver gameOver){
		this.gameOver = gameOver;
	}
	@Override
	public final void onClick(View v) {
		// Dismissed before finishing so the popup window does not outlive its activity.
		gameOver.rateWindow.dismiss();
		gameOver.finish();
	}
}
