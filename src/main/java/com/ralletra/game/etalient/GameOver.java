/*
 * Game-over screen that shows the run's score and kills from the intent extras, plus the best
 * score kept in preferences. onCreate sets ScreenScale from the display before inflating, and the
 * layout scales with it. Button02 plays an effect and returns to GameIntro. Button03 either closes
 * the screen or, when the best score is high enough, shows a rating popup whose buttons use
 * RateCancelListener and RateClickListener. Rating prompts are counted and remembered in a
 * separate "com.ralletra.game.etalient.key" preferences file.
 */
package com.ralletra.game.etalient;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralletra.game.etalient.entity.ScreenScale;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class GameOver extends Activity implements View.OnClickListener{
	private Window window;
	private ProgressDialog progressDialog = null;
	/**
	 * Package-visible so the popup's listeners can reach it.
	 */
	PopupWindow rateWindow;
	private int rateAttempts = 0;
	/**
	 * Limits the popup to one showing per screen instance; the stored counter spaces it out across
	 * visits.
	 */
	private boolean rateShown = false;
	/**
	 * Holds the run's score at first, then the best score once onCreate ends, so the rating
	 * threshold tests the best score.
	 */
	private int score;
	private int killNum;
	SharedPreferences prefs;

	// remembers that the user has rated the game
	static void saveRated(GameOver gameOver) {
		gameOver.prefs.edit().putBoolean("keyultimateratet", true).commit();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.Button02:
			SLDemoApplication.settings.playEffect(2);
			Intent i = new Intent(GameOver.this, GameIntro.class);
			i.putExtra("resume", false);
			finish();
			this.startActivity(i);
			break;
		case R.id.Button03:
			SLDemoApplication.settings.playEffect(2);
			boolean show = false;
			
			if(score >= 700){			
				///have not rated yet
				if(! prefs.getBoolean("keyultimateratet", false)){
					if(! rateShown){
						// The counter rises on every eligible exit press, including presses that
						// show nothing.
						int attempts = prefs.getInt("ETT_not_rate_counter",0)+1;		
						prefs.edit().putInt("ETT_not_rate_counter", attempts).commit();
				
						// True on the 1st, 5th and 9th presses and so on: attempts 1 gives 1 % 4
						// == 1, attempts 2 to 4 do not, and 5 does again.
						if(attempts % 4 == 1){
							show = true;
							LayoutInflater layoutInflater=(LayoutInflater) GameOver.this
									.getBaseContext().getSystemService(
											Context.LAYOUT_INFLATER_SERVICE);	
						
							View rateView = layoutInflater.inflate(R.layout.rate_dlg, null,false);
							// Example: with scale factors of 1.5 on both axes, the popup is 480 by
							// 420 pixels.
							rateWindow = new PopupWindow(rateView, (int)(320*ScreenScale.getScaleX()), (int)(280*ScreenScale.getScaleY()),true);				
							
							((Button)rateView.findViewById(R.id.btn_cancel)).setOnClickListener(
									new RateCancelListener(GameOver.this));
							((Button)rateView.findViewById(R.id.btn_rate)).setOnClickListener(
									new RateClickListener(GameOver.this));
							rateShown = true;
							rateWindow.showAtLocation((View) findViewById(R.id.gameover_main), Gravity.CENTER, 0, 0);
						}				
					}
				}
			}
			
			// While the popup shows, the screen stays open.
			if (!show) {
				this.finish();
			}
			
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = this.getBaseContext().getSharedPreferences(
				"com.ralletra.game.etalient.key", MODE_PRIVATE);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		window = this.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
    WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);   
		Display d = wm.getDefaultDisplay(); 
		ScreenScale.setScreenSize(d.getWidth(), d.getHeight());
		setContentView(R.layout.gameover);
		
		RelativeLayout scoreLayout = (RelativeLayout)findViewById(R.id.relative_score);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)scoreLayout.getLayoutParams();
		// Keeps the score block 100 scaled units below the top on any screen size.
		lp.topMargin = (int)(100 * ScreenScale.getScaleY());
		
		if (SLDemoApplication.getPlayerId().length() > 0) {
			AdView adView = new AdView(this, AdSize.a, SLDemoApplication.getPlayerId());
			LinearLayout adParentLayout = (LinearLayout)findViewById(R.id.ad_layout);
			adParentLayout.addView(adView);
			adView.a(new AdRequest());
		}
		score = 0;
		// Without extras, score and killNum both stay 0.
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			score = extras.getInt("score", 0);
			killNum = extras.getInt("killnum",0);
		}
		
		Typeface face=Typeface.createFromAsset(this.getBaseContext().getAssets(), "fonts/Decade.ttf");
		TextView cur_score = (TextView)findViewById(R.id.tv_cur_score);
		cur_score.setTypeface(face);
		cur_score.setText(score+"M");
		
		TextView kill_enemys = (TextView)findViewById(R.id.tv_kill_enemys);
		kill_enemys.setTypeface(face);
		kill_enemys.setText(""+killNum);

		SharedPreferences preference = this.getSharedPreferences("com.ralletra.game.etalient", MODE_PRIVATE);
		int highScore = preference.getInt("com.ralletra.game.etalient.best", 0);
		// The best score only rises: a stored 500 with a score of 300 shows and keeps 500, while a
		// score of 800 replaces it.
		if(highScore == 0){
			highScore = score;
		}
		if(highScore <= score){
			highScore = score;
		}
		
		TextView high_score = (TextView)findViewById(R.id.tv_high_score);
		high_score.setTypeface(face);	
		high_score.setText(highScore+"M");
		preference.edit().putInt("com.ralletra.game.etalient.best", highScore).commit();
		score = highScore;
		Button play = (Button)findViewById(R.id.Button02);
		play.setOnClickListener(this);
		
		Button exit = (Button)findViewById(R.id.Button03);
		exit.setOnClickListener(this); 
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id){
		// Id 12 builds a progress dialog that cannot be cancelled; any other id yields null.
		case 12:
			ProgressDialog progress = new ProgressDialog(GameOver.this);
			progress.setCancelable(false);
			progress.setMessage("progress");
			dialog = progress;			
			break;			
		default:
			break;
		}
		
		return dialog;
	}
	
	@Override
	public void finish() {
		super.finish();
	}

  @Override
  public void onStop() 
  {
      super.onStop();
  }

}
