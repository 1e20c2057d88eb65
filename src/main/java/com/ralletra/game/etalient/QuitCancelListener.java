package com.ralletra.game.etalient;

import android.content.DialogInterface;

/**
 * The quit dialog's "Cancel": closes the dialog; the game stays paused until a touch resumes it.
 */
final class QuitCancelListener implements DialogInterface.OnClickListener {
	private MainActivity activity;
	QuitCancelListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only dismisses; nothing here resumes the game, so it stays paused.
		dialog.dismiss();
	}
}
