/*
 * Title screen with a play button that starts MainActivity and a more-games button that opens
 * AdWebMoreGame or the market. onCreate also counts launches in keyPreferences under
 * "gamead_notshow_counter". On each launch where the count reaches 3 and a splash image exists, it
 * schedules ExitTimerTask on the Timer, and onDestroy cancels that Timer.
 */
package com.ralletra.game.etalient;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class GameIntro extends Activity implements View.OnClickListener{

	private Window window;
	
	Timer timer = new Timer();
	/**
	 * Runs 500 ms after being scheduled in onCreate and then every 300 ms until the timer is
	 * cancelled.
	 */
	private TimerTask  task = new ExitTimerTask(this);
	
    @Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.game_intro:
			SLDemoApplication.settings.playEffect(2);
			Intent i = new Intent(GameIntro.this, MainActivity.class);
			i.putExtra("resume", false);
			// Finishing before the start removes the intro from the back stack, so backing out of
			// the game does not return here.
			finish();
			this.startActivity(i);
			break;
		case R.id.game_more:
			Intent it = new Intent();
			String url = AdHelper.getMoreGameUrl();
			if (AdHelper.isValidUrl(url)) {
				url += "?p=" + this.getPackageName();
				it.setClass(this, AdWebMoreGame.class);
				Log.v("MenuActivity", "url=" + url);
				it.putExtra("gamead.webview.url", url);
			} else {
				it = new Intent(Intent.ACTION_VIEW, Uri.parse(AdHelper.getMarketUrl()));
			}
			startActivity(it);
			break;
		}
	}

    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int times = SLDemoApplication.keyPreferences.getInt("gamead_notshow_counter", -1);
		int playCounter = SLDemoApplication.keyPreferences.getInt("playCounter", 0);
		
		// A missing counter starts at 3 when playCounter is at least 2, so the first launch
		// already qualifies; otherwise it starts at 0.
		if (times == -1) {
			if (playCounter >= 2) {
				times = 3;
			}else {
				times = 0;
			}
		}
		// Example with no stored value and playCounter 0: successive launches store 1, 2, then 3.
		// At 3 an image schedules the task and stores 0; with no image the count keeps rising and
		// qualifies on every launch.
		times++;
		
		if (times >= 3) {
			boolean isShowImage = false;
			if (AdHelper.hasSplashImage()) {
				isShowImage = true;
				timer.schedule(task, 500, 300);
			}
		
			if (isShowImage) {
				times = 0;
			}
		}
		SLDemoApplication.keyPreferences.edit().putInt("gamead_notshow_counter", times).commit();


		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		window = this.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.inroduce);
		  if (SLDemoApplication.getPlayerId().length() > 0) {
			    AdView adView = new AdView(this, AdSize.a, SLDemoApplication.getPlayerId());
			    LinearLayout adParentLayout = (LinearLayout)findViewById(R.id.ad_layout);
			    adParentLayout.addView(adView);
			    adView.a(new AdRequest());
			  }
		
		 Button btn_play = (Button) findViewById(R.id.game_intro);
		 btn_play.setOnClickListener(this);
		 Button btn_more = (Button) findViewById(R.id.game_more);
		 btn_more.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the timer's thread, also when no ad was due or the task has not run yet.
		timer.cancel();
	}
}
