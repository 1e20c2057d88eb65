/*
 * Timer task that opens AdSplash from GameIntro with the Dialog_is_exit extra set to false, then
 * cancels GameIntro's timer so nothing further is scheduled.
 */
package com.ralletra.game.etalient;

import android.content.Intent;

import java.util.TimerTask;

final class ExitTimerTask extends TimerTask {
	private GameIntro intro;
	ExitTimerTask(GameIntro intro){
		this.intro = intro;
	}
	@Override
	public final void run() {
		
		Intent exitIntent = new Intent();
		exitIntent.setClass(intro, AdSplash.class);
		exitIntent.putExtra("Dialog_is_exit", false);
		intro.startActivity(exitIntent);
		intro.timer.cancel();
	}
}
