/*
 * Saves the sound checkbox state into the Prefs screen's SharedPreferences under the sound key,
 * committing on every change; MenuActivity reads it back in loadPreferences.
 */
package com.ralletra.game.etalient;

import android.widget.CompoundButton;

final class SoundListener implements CompoundButton.OnCheckedChangeListener {
	private Prefs prefs;
	SoundListener(Prefs prefs){
		this.prefs = prefs;
	}
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {
			prefs.preferences.edit().putBoolean("com.ralletra.game.etalient.sound", true).commit();
		}
		else {
			prefs.preferences.edit().putBoolean("com.ralletra.game.etalient.sound", false).commit();
		}
	}
}
