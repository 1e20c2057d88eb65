package com.ralletra.game.etalient;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The rate popup's rate button: remembers the rating, opens this game's store page and closes
 * GameOver.
 */
final class RateClickListener implements View.OnClickListener {
	private GameOver gameOver;
	RateClickListener(GameOver gameOver){
		this.gameOver = gameOver;
	}
	@Override
	public final void onClick(View v) {
		// Saved first, so the popup is never offered again even if opening the store fails.
		GameOver.saveRated(gameOver);
		gameOver.rateWindow.dismiss();
		// The market: scheme opens the store at this package's own id.
		gameOver.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + gameOver.getPackageName())));
		gameOver.finish();
	}
}
