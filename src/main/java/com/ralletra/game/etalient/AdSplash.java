/*
 * Shows a full-screen promotional splash that closes on a tap, the back key or a timeout. onCreate
 * reads the "Dialog_is_exit" extra into exitMode and tries to decode the splash image that
 * AdHelper names. It sets the orientation from the bitmap's shape, sizes the content and border
 * with margins scaled to the screen, and schedules SplashTimeoutTask on the Timer. Taps open a
 * download, more-games or market URL from AdHelper and then finish. finish cancels the Timer, then
 * either releases ads and kills the process in exit mode or releases ads and shows them again.
 */
package com.ralletra.game.etalient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public class AdSplash extends Activity implements View.OnClickListener{
	/**
	 * True when the activity starts with no extras, or with "Dialog_is_exit" set to true; it picks
	 * the wait time and what finish does afterwards.
	 */
	private boolean exitMode;
	private int screenWidth; 
	private int screenHeight; 
	/**
	 * Package-visible; onResume and onStop set it to true and onPause sets it to false.
	 */
	boolean resumed = false;
	/**
	 * Set only when the splash bitmap decodes; it chooses the click branch and keeps the 20 s
	 * fallback timeout from applying.
	 */
	private boolean hasImage = false;
	private Timer timer = new Timer();
	private TimerTask  task = new SplashTimeoutTask(this);
	Handler handler = new SplashHandler(this);
	
	@Override
	public void finish() {
		// Cancelling first stops SplashTimeoutTask from firing again while the activity closes;
		// the null check lets a repeated finish skip the cancel.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		Log.v("AdSplash", "finish()....is call!");
		super.finish();
		// In exit mode the whole process ends here, so nothing after this call runs.
		if (exitMode) {
		  AdHelper.releaseAds();
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			AdHelper.releaseAds();
			AdHelper.showAds();
		}
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// With an image, the target comes from getDownloadUrl and the click is recorded; without
		// one, every tap opens the market URL unrecorded.
		if (hasImage) {
			if (id == R.id.ad_splash_bg || id == R.id.ad_splash_layout || id == R.id.btn_download) {
				AdHelper.recordClick();
				// The exception is caught so that finish still runs when no app can open the URL.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(AdHelper.getDownloadUrl())));
				} catch (Exception e2) {
			
				}
				finish();
			} else if(id == R.id.btn_more2) {
				AdHelper.recordClick();
				Intent it = new Intent();
				String url = AdHelper.getMoreGameUrl();
				// An invalid more-games URL falls back to opening the market URL with a view
				// intent.
				if (AdHelper.isValidUrl(url)) {
					// The package name is appended as the p query parameter, so the more-games
					// page receives it, for example "...?p=com.ralletra.game.etalient".
					url += "?p=" + this.getPackageName();
					it.setClass(this, AdWebMoreGame.class);
					Log.v("MenuActivity", "url=" + url);
					it.putExtra("gamead.webview.url", url);
				} else {
					it = new Intent(Intent.ACTION_VIEW, Uri.parse(AdHelper.getMarketUrl()));
				}
				startActivity(it);
				finish();
			}
		} else {
			if (id == R.id.ad_splash_bg || id == R.id.ad_splash_layout || id == R.id.btn_download) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(AdHelper.getMarketUrl())));
				} catch (Exception e) {
				}
				finish();
			} 
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);   
		Display d = wm.getDefaultDisplay(); 

    Bundle bundle = this.getIntent().getExtras();
    if (bundle != null) {
    	// A bundle without the key gives false, while no bundle at all gives true.
    	exitMode = bundle.getBoolean("Dialog_is_exit", false);
    } else {
    	exitMode = true;
    }
    
    // Raw display size in pixels, read before the requested orientation takes effect; the portrait
    // branch below swaps the pair.
    screenWidth = d.getWidth();
    screenHeight = d.getHeight();
		setContentView(R.layout.ad_splash);
		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.ad_splash_layout);
		findViewById(R.id.ad_splash_bg);
		RelativeLayout border = (RelativeLayout) findViewById(R.id.ad_splash_border);
		Button downloadButton = (Button) findViewById(R.id.btn_download);
		Button moreButton = (Button) findViewById(R.id.btn_more2);
		
		Button closeButton = (Button) findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new CloseClickListener(this));
		
		// set border margin
		int left = 45, top = 35, right, bottom = 55, temp;
		boolean isPortrait = false;
		// Timeout in ms: 30000 normally and 40000 in exit mode, but 20000 whenever no image was
		// shown, which overrides both.
		int defaultWaitTime = 30000;
		if (exitMode) {
			defaultWaitTime = 40000;
		}
		if (AdHelper.hasSplashImage()) {
			String imgFile = AdHelper.getImageFile(AdHelper.getSplashImagePath());
			Log.v("AdSplash", "show adsplash...imgFile=" + imgFile);
			try {
				Bitmap bmp = BitmapFactory.decodeFile(imgFile);
	
				if (bmp != null) {
					this.hasImage = true;
					// A bitmap wider than it is tall locks landscape, otherwise portrait, so the
					// image fills the screen in its own orientation.
					if (bmp.getWidth() > bmp.getHeight()) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					} else {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						isPortrait = true;
					}
					BitmapDrawable drawable = new BitmapDrawable(bmp);
					layout.setBackgroundDrawable(drawable);
					downloadButton.setVisibility(View.VISIBLE);
					moreButton.setVisibility(View.GONE);
					downloadButton.setOnClickListener(this);
					layout.setOnClickListener(this);
				}
			} catch (Exception e) {
				this.hasImage = false;
			}
			
		}
		// Example: an 800x480 display in portrait becomes width 480 and height 800, and left 60
		// gives right = 60 / 800 * 480 = 36.
		if (isPortrait) {
			left = 60;
			top = 60;
			temp = screenWidth;
			bottom = 60;
			screenWidth = screenHeight;
			screenHeight = temp;
		} else {
			left = 45;
			top = 35;
			bottom = 55;
		}
		// horizontal margin scaled by the screen aspect ratio, used on both sides
		right = (int)(left * 1.0f / screenHeight * screenWidth );
		// In landscape on 800x480, left 45 gives right = 45 / 480 * 800 = 75, so the content
		// margins are 75, 35, 75, 55 and the border margins are 72, 32, 72, 52.
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		
		// the border sits 3 pixels outside the content area
		rp.setMargins(right - 3, top - 3, right - 3, bottom - 3);
		border.setLayoutParams(rp);
		
		RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		rp1.setMargins(right, top, right, bottom);
		layout.setLayoutParams(rp1);
		if (!this.hasImage) {
			defaultWaitTime = 20000;
			downloadButton.setVisibility(View.VISIBLE);
			moreButton.setVisibility(View.GONE);
			layout.setOnClickListener(this);
			downloadButton.setOnClickListener(this);
		}
		// First runs after defaultWaitTime, then every 100 ms until finish cancels the Timer.
		timer.schedule(task, defaultWaitTime, 100);
	}

	// back key closes the splash
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back counts as a click before the splash closes.
			AdHelper.recordClick();
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	

	@Override
	protected void onPause() 
	{
    super.onPause();
    resumed = false;
	}
	
	@Override
  protected void onResume() 
	{
    super.onResume();
    resumed = true;
	}
  
  @Override
  protected void onStop() 
  {
    super.onStop();
    resumed = true;
  }
}
