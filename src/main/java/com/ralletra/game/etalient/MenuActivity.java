/*
 * Main menu screen. onCreate makes the window fullscreen, creates the app-wide SoundManager if it
 * does not exist yet, inflates the layout, adds a banner when a player id is stored, and plays the
 * intro animations: a logo scale, spin and slide, buttons sliding in at staggered speeds, and two
 * looping frame animations started 1.5 s later through AnimationStarter. onClick sends button
 * presses to the game intro, settings, share chooser, more-games page or exit splash. The activity
 * keeps its own SoundManager for menu music. That manager is paused in onPause and re-configured
 * from the shared preferences and resumed in onResume, so changes made on the Prefs screen apply
 * when the user returns.
 */
package com.ralletra.game.etalient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralletra.game.etalient.entity.SoundManager;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MenuActivity extends Activity implements View.OnClickListener {
	private Window window;
	private ImageView imageView = null;
	private int counter=0;
	private Display display;

	private static final String APP_ID = "com.ralletra.game.etalient";
	private Animation slideAnimation;
	/**
	 * Package-private so AnimationStarter can start it; the same applies to bossAnimation.
	 */
	AnimationDrawable roleAnimation;
	AnimationDrawable bossAnimation;
	private boolean active = true;

	/**
	 * This activity's own SoundManager plays the menu music and holds the sound settings. It is
	 * separate from SLDemoApplication.settings, which plays the button click effects.
	 */
	private SoundManager settings;

	/**
	 * Reads the same preferences file and keys that the Prefs listeners write. A missing key
	 * defaults to true, so on a fresh install sound, effects and vibration are all on.
	 */
	private void loadPreferences() {
		SharedPreferences prefs = getSharedPreferences(APP_ID, MODE_PRIVATE);
		settings.setSoundOn(prefs.getBoolean("com.ralletra.game.etalient.sound", true));
		settings.setEffectsOn(prefs.getBoolean("com.ralletra.game.etalient.effect",true));
		settings.setVibrationOn(prefs.getBoolean("com.ralletra.game.etalient.vibrate",true));
	}

	@Override
	public void finish() {
		super.finish();
		settings.stopMusic();
		SLDemoApplication.savePlayerId();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Dispatches on the clicked view's id; any other id does nothing.
		switch (v.getId()) {
		case R.id.start_game:
			SLDemoApplication.settings.playEffect(2);
				intent = new Intent(this, GameIntro.class);
				intent.putExtra("resume", false);
				startActivity(intent);
			break;
			
		case R.id.exit:
			SLDemoApplication.settings.playEffect(2);
			intent = new Intent(this, AdSplash.class);
			startActivity(intent);
			// Finishing after starting AdSplash keeps the menu off the back stack.
			finish();
			break;
			
		case R.id.setting:
			SLDemoApplication.settings.playEffect(2);
			intent = new Intent(this, Prefs.class);
			startActivity(intent);
			break;

			case R.id.btn_share:
				SLDemoApplication.settings.playEffect(2);
				intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share Game");
				String shareBody = "I enjoy this game 'Ultimate Mission II' , https://market.android.com/details?id="+getPackageName();
				intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(intent, "Complete action using"));
				break;

			// Unlike the other buttons, this one plays no click effect. If getMoreGameUrl returns
			// a valid URL U, AdWebMoreGame opens U?p= followed by this package name; otherwise the
			// fallback URL is opened with ACTION_VIEW.
			case R.id.menumore:
				intent = new Intent();
				String newUrl = AdHelper.getMoreGameUrl();
				if(AdHelper.isValidUrl(newUrl)){
					newUrl = newUrl + "?p=" + this.getPackageName();
					intent.setClass(this, AdWebMoreGame.class);
					Log.v("MenuActivity", "url="+newUrl);
					intent.putExtra("gamead.webview.url", newUrl);
				}else{
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdHelper.getFallbackUrl()));
				}

				startActivity(intent);
			
				break;
		}
	}

	// Builds the menu screen and starts its intro animations.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		final Rect finalPos = new Rect();
		counter=0;
		super.onCreate(savedInstanceState);
		
		// The shared SoundManager is built once per process. SLDemoApplication.onCreate resets
		// managerReady to false, so only the first menu creation builds it, and later ones reuse
		// it.
		if(!SLDemoApplication.managerReady){
			SLDemoApplication.settings = new SoundManager(getBaseContext()); 
			SLDemoApplication.settings.setSoundOn(true);
			SLDemoApplication.managerReady=true;
		}
		
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		display.getWidth();

		// Set the view to be shown
		setContentView(R.layout.splashmenu);

		// The banner is added only when a non-empty player id was loaded by SLDemoApplication.
		if(SLDemoApplication.getPlayerId().length()>0){
			AdView adView = new AdView(this, AdSize.a , SLDemoApplication.getPlayerId());
			LinearLayout layout = (LinearLayout)findViewById(R.id.ad_layout);
			layout.addView(adView);

			/* Initiate a generic request to load it with an ad */
			adView.a(new AdRequest());
		}

		ImageView img = (ImageView)findViewById(R.id.img_role);
		img.setBackgroundResource(R.anim.rolelist);  
		roleAnimation = (AnimationDrawable)img.getBackground();
		// Not one-shot, so the frames loop until stopped.
		roleAnimation.setOneShot(false);
		
		img = (ImageView)findViewById(R.id.img_boss);
		img.setBackgroundResource(R.anim.bosslist);  
		bossAnimation = (AnimationDrawable)img.getBackground();
		bossAnimation.setOneShot(false);
		// The handler belongs to the main thread, so both animations start on the UI thread 1500
		// ms after creation.
		handler.postDelayed(new AnimationStarter(this), 1500);
		
		img = (ImageView)findViewById(R.id.img_logo);
		img.getGlobalVisibleRect(finalPos);
		// Pixel deltas: the X offset goes from width/2 to finalPos.left and the Y offset from
		// height-150 to finalPos.top. On an 800x480 display it starts at offset (400, 330).
		slideAnimation = new TranslateAnimation(display.getWidth()/2, finalPos.left,
				display.getHeight()-150, finalPos.top);
		slideAnimation.setDuration(2000);
		Animation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF
				, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(2000);
		ScaleAnimation scaleAnim = new ScaleAnimation(1.5f, 1, 1.5f, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnim.setDuration(2000);

		// Runs scale 1.5→1, a full 360° spin about the centre and the slide together over the same
		// 2000 ms, sharing one interpolator.
		AnimationSet beginAnim = new AnimationSet(true);
		beginAnim.addAnimation(scaleAnim);
		beginAnim.addAnimation(anim);
		beginAnim.addAnimation(slideAnimation);
		img.startAnimation(beginAnim);
		
		Button btn = (Button) findViewById(R.id.start_game);
		btn.setOnClickListener(this);
		// finalPos is reused and overwritten by each button's getGlobalVisibleRect call.
		btn.getGlobalVisibleRect(finalPos);
		// Each button slides horizontally from 10 px past the right edge with a constant Y.
		// Durations of 200, 500, 1100 and 1400 ms make start, settings, exit and more arrive in
		// that order.
		slideAnimation = new TranslateAnimation(display.getWidth()+10,
				finalPos.left,  finalPos.top, finalPos.top);
		slideAnimation.setDuration(200);
		btn.setAnimation(slideAnimation);
		
		btn = (Button) findViewById(R.id.setting);
		btn.setOnClickListener(this);
		btn.getGlobalVisibleRect(finalPos);
		slideAnimation = new TranslateAnimation(display.getWidth()+10,
				finalPos.left,  finalPos.top, finalPos.top);
		slideAnimation.setDuration(500);
		btn.setAnimation(slideAnimation);

		btn = (Button) findViewById(R.id.exit);
		btn.setOnClickListener(this);
		btn.getGlobalVisibleRect(finalPos);
		slideAnimation = new TranslateAnimation(display.getWidth()+10,
				finalPos.left,  finalPos.top, finalPos.top);
		slideAnimation.setDuration(1100);
		btn.setAnimation(slideAnimation);
		
		btn = (Button) findViewById(R.id.menumore);
		btn.setOnClickListener(this);
		btn.getGlobalVisibleRect(finalPos);
		slideAnimation = new TranslateAnimation(display.getWidth()+10,
				finalPos.left,  finalPos.top, finalPos.top);
		slideAnimation.setDuration(1400);
		btn.setAnimation(slideAnimation);

		// The share button gets a click listener but no slide-in animation.
		btn = (Button) findViewById(R.id.btn_share);
		btn.setOnClickListener(this);

			// This must come before loadPreferences, which writes into settings; track 1 is the
			// menu music.
			settings = new SoundManager(getBaseContext());
			loadPreferences();
			settings.playMusic(SoundManager.musicTracks[1]);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts like the exit button without the click effect; returning true consumes the key.
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			Intent splashIntent = new Intent(this, AdSplash.class);
			startActivity(splashIntent);
			finish();
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
		}

	// Starts the menu animations after a delay
	private Handler handler = new Handler();


	

	@Override
	public void onPause() {
		super.onPause();
		settings.pauseMusic();
	}

	@Override
	public void onResume() {
		// Load the preferences for toggling music on/off every time
		// the activity is resumed.
		super.onResume();
		// Re-reading here picks up toggles made on the Prefs screen before the music resumes.
		loadPreferences();
		settings.resumeMusic(SoundManager.musicTracks[1]);
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
