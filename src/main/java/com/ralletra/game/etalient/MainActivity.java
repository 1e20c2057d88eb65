/*
 * Runs a game session. It loads the sound, effect and vibration switches from preferences into
 * SLDemoApplication.settings, hosts the GameView from the layout, and adds two hidden banners when
 * a player id is set. Touch events go to GameView.handleTouch, and its result switches which
 * banner shows. Back during state 1 or 2 pauses the scene, shows the second banner and asks
 * whether to quit. The activity finishes on any pause, and finish releases the shared settings.
 */
package com.ralletra.game.etalient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MainActivity extends Activity {
	GameView gameView;
	private int screenWidth; 
	private int screenHeight; 
	private GestureDetector gestureDetector = null;
	/**
	 * Both banners stay null when the player id is empty, which is why the visibility setters
	 * check for null.
	 */
	private AdView secondAdView = null;
	private AdView firstAdView = null;
	
	public final void setFirstAdVisible(boolean visible) {
		if (firstAdView != null) {
			if (visible) {
				firstAdView.setVisibility(View.VISIBLE);
			} else {
				firstAdView.setVisibility(View.GONE);
			}
		}
	}

	public final void setSecondAdVisible(boolean visible) {
    if (visible) {
      if (secondAdView != null)
        secondAdView.setVisibility(View.VISIBLE);
    }
    else {
	  if (secondAdView != null)
	    secondAdView.setVisibility(View.GONE);
    }
			
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish, so settings are released on every path that closes the game,
		// including onPause.
		SLDemoApplication.settings.release();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		{
			SharedPreferences prefs = this.getSharedPreferences(
					"com.ralletra.game.etalient", MODE_PRIVATE);
			
			
			// Each switch defaults to on when it has never been saved.
			SLDemoApplication.settings.setSoundOn(prefs.getBoolean("com.ralletra.game.etalient.sound", true));
			SLDemoApplication.settings.setEffectsOn(prefs.getBoolean("com.ralletra.game.etalient.effect", true));
	    SLDemoApplication.settings.setVibrationOn(prefs.getBoolean("com.ralletra.game.etalient.vibrate", true));
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
	           WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			           WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			WindowManager wm = this.getWindowManager();
			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();
			
			setContentView(R.layout.main);
	
			 if (SLDemoApplication.getPlayerId().length() > 0) {
				  firstAdView = new AdView(this, AdSize.a, SLDemoApplication.getPlayerId());
					LinearLayout adParentLayout = (LinearLayout)findViewById(R.id.ad_layout);
					adParentLayout.addView(firstAdView);
					firstAdView.a(new AdRequest());
					// Both banners start hidden.
					firstAdView.setVisibility(View.GONE);
				}
				 
			if (SLDemoApplication.getPlayerId().length() > 0) {
					secondAdView = new AdView(this, AdSize.a, SLDemoApplication.getPlayerId());
    		LinearLayout adParentLayoutTwo = (LinearLayout)findViewById(R.id.ad_layouttwo);
    		adParentLayoutTwo.addView(secondAdView);
    		secondAdView.a(new AdRequest());
    		secondAdView.setVisibility(View.GONE);
			}
			
			gameView = (GameView) findViewById(R.id.gameview);
			gameView.setActivity(this);
			setFirstAdVisible(false);
			setSecondAdVisible(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause means that leaving the screen ends the session instead of keeping it
		// in the background.
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int state = gameView.getState();
			// Quitting is offered only in states 1 and 2; in other states back does nothing,
			// because it is never passed to super.
			if (state == 1 || state == 2) {
				gameView.pauseGame();
				setFirstAdVisible(false);
				setSecondAdVisible(true);
				// The positive button is labelled Cancel and the neutral one Quit;
				// QuitCancelListener and QuitListener carry out their effects.
				new AlertDialog.Builder(MainActivity.this)
						.setMessage("Do you really want to quit?")
						.setTitle("Quit").setIcon(R.drawable.icon)
						.setPositiveButton("Cancel", new QuitCancelListener(this))
						.setNeutralButton("Quit", new QuitListener(this)).create()
						.show();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	
	
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean handled = false;
    // Build.VERSION.SDK is the API level as a string; below 5, touches are only logged and
    // reported as unhandled.
    boolean multiTouch = (Integer.parseInt(Build.VERSION.SDK) >= 5);
    if (!multiTouch)
      Log.v("DEBUG", "not MultiTouch");
    else 
    {
    	int ret = gameView.handleTouch(event);
      // Result 3 swaps to the second banner and 8 hides it; any other result leaves the banners as
      // they are.
      if (ret == 3)
      {
        setFirstAdVisible(false);
        setSecondAdVisible(true);
      }
      else if (ret == 8)
      	setSecondAdVisible(false);
      
      handled = true;
    }
    return handled;
  }
  
}
