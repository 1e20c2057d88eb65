/*
 * Settings screen. It opens fullscreen with the screen kept on and records the display size in
 * ScreenScale so the option row's padding scales. When a player id exists it adds a banner. It
 * loads the vibrate, sound and effect checkboxes from the shared preferences file (default true).
 * Each checkbox gets a listener that writes its new value straight back, and MenuActivity reads
 * those keys on resume. The back button finishes the activity.
 */
package com.ralletra.game.etalient;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ralletra.game.etalient.entity.ScreenScale;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Prefs extends Activity implements View.OnClickListener {

	/**
	 * Package-private so the three checkbox listeners can write through it; it is assigned before
	 * any listener is attached.
	 */
	SharedPreferences preferences;

	@Override
	public void onClick(View v) {
		// Button events are handled here.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		WindowManager wmgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wmgr.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// This must run before the getScaleX/getScaleY calls that size the padding below.
		ScreenScale.setScreenSize(width, height);

		setContentView(R.layout.options);

		LinearLayout ol = (LinearLayout) findViewById(R.id.optionline);
		// Base padding is 100 left, 60 top and 15 right, multiplied by the scale. If getScaleX
		// returned 1.5, the left padding would be 150 px.
		ol.setPadding( (int)(ScreenScale.getScaleX()*100), (int)(ScreenScale.getScaleY()*60), (int)(ScreenScale.getScaleX()*15), 0 );


		if(SLDemoApplication.getPlayerId().length()>0){
			AdView adView = new AdView(this, AdSize.a , SLDemoApplication.getPlayerId());
			LinearLayout layout = (LinearLayout)findViewById(R.id.ad_layout);
			layout.addView(adView);

			/* Initiate a generic request to load it with an ad */
			adView.a(new AdRequest());
		}

		preferences = getSharedPreferences("com.ralletra.game.etalient", MODE_PRIVATE);

		CheckBox box = (CheckBox) findViewById(R.id.options_vibrate_checkbox);
		box.setChecked(preferences.getBoolean("com.ralletra.game.etalient.vibrate",true));
		// Setting the checked state before attaching the listener means the initial load triggers
		// no write.
		box.setOnCheckedChangeListener(new VibrateListener(this));

		box = (CheckBox) findViewById(R.id.options_sounds_checkbox);
		box.setChecked(preferences.getBoolean("com.ralletra.game.etalient.sound",true));
		box.setOnCheckedChangeListener(new SoundListener(this));

		box = (CheckBox) findViewById(R.id.options_sounds_effect);
		box.setChecked(preferences.getBoolean("com.ralletra.game.etalient.effect",true));
		box.setOnCheckedChangeListener(new EffectListener(this));

		Button button = (Button) findViewById(R.id.btn_back);
		button.setOnClickListener(this);


	}

}
