/*
 * Hosts a banner ad above a WebView that loads the page named by the "gamead.webview.url" extra.
 * AdSplash and GameIntro fill that extra with the more-games URL plus the package name. With no
 * extras the WebView stays empty. Back finishes the activity rather than navigating inside the
 * page.
 */
package com.ralletra.game.etalient;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdWebMoreGame  extends Activity {
	private WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_web_moregame);
		
		// Unlike the other screens, this one adds the banner without checking that the player id
		// is non-empty.
		AdView two = new AdView(this, AdSize.a, SLDemoApplication.getPlayerId());
		LinearLayout adParentLayout = (LinearLayout)findViewById(R.id.ad_layout);
		adParentLayout.addView(two);
		two.a(new AdRequest());
    
		webView = (WebView)findViewById(R.id.ad_webview);
		
		String url = new String("");
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			url = extras.getString("gamead.webview.url");
			this.webView.loadUrl(url);
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			this.finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
  @Override
  protected void onStop() 
  {
      super.onStop();
  }

  
  
}
