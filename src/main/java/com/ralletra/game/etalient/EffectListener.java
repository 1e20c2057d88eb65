/*
 * Saves the sound-effects checkbox state into the Prefs screen's SharedPreferences under the
 * effect key, committing on every change; MenuActivity reads this key back in loadPreferences.
 */
package com.ralletra.game.etalient;

import android.widget.CompoundButton;

final class EffectListener implements CompoundButton.OnCheckedChangeListener {
	private Prefs prefs;
	EffectListener(Prefs prefs){
		this.prefs = prefs;
	}
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {
			prefs.preferences.edit().putBoolean("com.ralletra.game.etalient.effect", true).commit();
		}
		else {
			prefs.preferences.edit().putBoolean("com.ralletra.game.etalient.effect", false).commit();
		}
	}
}
