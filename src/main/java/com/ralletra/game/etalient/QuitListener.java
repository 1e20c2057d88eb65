package com.ralletra.game.etalient;

import android.content.DialogInterface;

/**
 * The quit dialog's "Quit": ends the run, so the loop stops and GameOver follows.
 */
final class QuitListener implements DialogInterface.OnClickListener {
	private MainActivity activity;
	QuitListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The loop thread sees the game-over state and ends itself.
		activity.gameView.setGameOver();
	}
}
