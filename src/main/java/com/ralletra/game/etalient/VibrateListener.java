/*
 * Saves the vibrate checkbox state into the Prefs screen's SharedPreferences under the vibrate
 * key, committing on every change; MenuActivity reads it back in loadPreferences.
 */
package com.ralletra.game.etalient;

import android.widget.CompoundButton;

final class VibrateListener implements CompoundButton.OnCheckedChangeListener {
	private Prefs prefs;
	VibrateListener(Prefs prefs){
		this.prefs = prefs;
	}
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			prefs.preferences.edit().putBoolean("com.ralletra.game.etalient.vibrate", true).commit();
		}
		else {
			prefs.preferences.edit().putBoolean("com.ralletra.game.etalient.vibrate", false).commit();
		}
	}
}
