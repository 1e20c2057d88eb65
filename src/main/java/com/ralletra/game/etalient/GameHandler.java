package com.ralletra.game.etalient;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Receives the game thread's messages on the UI thread. STATE -1 comes every frame of the
 * game-over countdown and shows the first banner; any other STATE ends the run and opens GameOver
 * with the score and kills.
 */
final class GameHandler extends Handler {
	private GameView view;
	GameHandler(GameView view){
		this.view = view;
	}
	@Override
	public final void handleMessage(Message msg) {
		int state = msg.getData().getInt("STATE");
		// -1 is the countdown signal, not a score; every other value, 0 included, is taken as the
		// final score.
		if (state == -1) {
			view.activity.setFirstAdVisible(true);
		} else {
			Intent intent = new Intent(view.activity, GameOver.class);
			intent.putExtra("score", state);
			intent.putExtra("killnum", msg.getData().getInt("KILLNUM"));
			view.activity.startActivity(intent);
			// Finishing keeps the ended run off the back stack.
			view.activity.finish();
		}
	}
}
