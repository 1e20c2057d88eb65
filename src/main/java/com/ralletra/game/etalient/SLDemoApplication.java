/*
 * Holds process-wide state in static fields. onCreate loads the player id from its own preferences
 * file, sets a Chinese-locale flag, decodes the in-game bitmaps once, creates the BitmapCache and
 * resets the game mode and the SoundManager flag. MenuActivity later creates the shared
 * SoundManager when managerReady is false. onTerminate recycles and nulls each bitmap, clears the
 * cache, and releases the SoundManager only if it was created.
 */
package com.ralletra.game.etalient;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ralletra.game.etalient.entity.BitmapCache;
import com.ralletra.game.etalient.entity.SoundManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class SLDemoApplication extends Application {
	/**
	 * Guards the bitmap release in onTerminate.
	 */
	private static boolean imagesLoaded=false;
	public static Bitmap roleLeadingImage;
	public static Bitmap moveBorderImage; // 方向盘拖动图
	public static Bitmap moveButtonImage; // 方向盘拖动图
	public static Bitmap fireButtonImage;
	public static Bitmap gunImage;
	public static Bitmap panelImage;
	public static Bitmap pauseImage;
	public static Bitmap gunSmallImage;
	public static Bitmap greenNumsImage;
	public static Bitmap nuclearSmallImage;
	public static Bitmap nuclearBarImage;
	public static Bitmap blueNumsImage;
	public static Bitmap nuclearButtonImage;
	public static Bitmap roleHeadImage;
	public static Bitmap enemyHurtImage;
	public static Bitmap enemyBulletHitImage;
	public static Bitmap flyButtonImage;
	/**
	 * Null until MenuActivity creates it; managerReady records whether it exists.
	 */
	public static SoundManager settings;
	private static Bitmap heartImage;
	public static Bitmap weaponBarImage;
	public static BitmapCache storage;
	/**
	 * Reset to false in onCreate and set to true by MenuActivity once settings exists.
	 */
	public static boolean managerReady=false;
	private static Bitmap spareImageW, spareImageX, spareImageY;
	private static GameMode gameMode;
	
	private static boolean chinese = false;
	
	private static String playerId = "";
	
	public static SharedPreferences keyPreferences;
	
	private static Integer cachedInteger;
	
	/**
	 * The try-with-resources block closes the raw resource stream. An IOException, including one
	 * from closing, returns null, so callers may store null bitmaps.
	 */
	private Bitmap loadBitmap(int resId){
		try (InputStream in = getBaseContext().getResources().openRawResource(resId)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}
	
	/**
	 * Writes the id from AdHelper under "pId" only when it is non-empty and differs from the id
	 * loaded at startup. The in-memory playerId is not changed; the new value is read on the next
	 * onCreate.
	 */
	public static void savePlayerId() {
		
		String sid = AdHelper.fetchPlayerId();
		
		if (!sid.equals("") && !sid.equals(playerId) )  {
			
			keyPreferences.edit().putString("pId", sid).commit();
			
		}
		
	}
	
	/**
	 * Returns the id read in onCreate; it is empty before onCreate runs.
	 */
	public static String getPlayerId() {
		
		return playerId;
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
		
		AdHelper.init();
		
		keyPreferences = getBaseContext().getSharedPreferences("com.ralletra.game.etalient.key", Context.MODE_PRIVATE);
		
		// If no id has been saved yet, the given default string is used.
		playerId = keyPreferences.getString("pId", "YOUR_ADMOB_PUBLISHER_ID");
	
		String cc = Locale.getDefault().getCountry();
		
		chinese = false;
		// True only when country is CN and language is zh. A zh-CN locale gives true, while en-CN
		// gives false.
		if(cc.equalsIgnoreCase("CN")){
			String lang = Locale.getDefault().getLanguage();
			if(lang.equalsIgnoreCase("zh") || lang.equalsIgnoreCase("zh_CN")){
				chinese = true;
			}
		}
		
		//load resource
		roleLeadingImage = loadBitmap(R.drawable.m_role_leading);
		moveBorderImage = loadBitmap(R.drawable.btn_move_boarder);
		moveButtonImage = loadBitmap(R.drawable.btn_move);
		fireButtonImage = loadBitmap(R.drawable.btn_fire);
		gunImage = loadBitmap(R.drawable.m_weapon_gun);
		panelImage = loadBitmap(R.drawable.i_panel);
		pauseImage = loadBitmap(R.drawable.i_pause);
		gunSmallImage = loadBitmap(R.drawable.m_weapon_gunsmall);
		greenNumsImage = loadBitmap(R.drawable.i_nums_green);
		nuclearSmallImage = loadBitmap(R.drawable.m_weapon_nuclearsmall);
		nuclearBarImage = loadBitmap(R.drawable.m_weapon_nuclearsmall_bar);
		heartImage = loadBitmap(R.drawable.i_heart);
		blueNumsImage = loadBitmap(R.drawable.i_nums_blue);
		nuclearButtonImage = loadBitmap(R.drawable.btn_nuclear);
		enemyHurtImage = loadBitmap(R.drawable.m_role_enemy_hurt);
		enemyBulletHitImage = loadBitmap(R.drawable.m_role_enemy_bullet_hit);
		flyButtonImage = loadBitmap(R.drawable.btn_fly);
		weaponBarImage = loadBitmap(R.drawable.m_weapon_bar);
		roleHeadImage = loadBitmap(R.drawable.i_rolehead);
		// Set even if some decodes returned null; the release loop checks each bitmap for null.
		imagesLoaded = true;
		
		storage = new BitmapCache(getBaseContext());
		
		gameMode = GameMode.NONE;
		
		cachedInteger = null;
		
		// Lets the first MenuActivity in this process build the shared SoundManager.
		managerReady=false;
		Log.v("", "Applictation OnCreate");
	}

	@Override
	public void onTerminate(){
		super.onTerminate();
		if(imagesLoaded){
			
			// Each block skips bitmaps that are null or already recycled, then nulls the field so
			// no recycled bitmap stays reachable.
			if(roleHeadImage != null && !roleHeadImage.isRecycled()) {
				roleHeadImage.recycle();
				roleHeadImage = null;
			}
			if(weaponBarImage != null && !weaponBarImage.isRecycled()) {
				weaponBarImage.recycle();
				weaponBarImage = null;
			}
			if(flyButtonImage != null && !flyButtonImage.isRecycled()){
				flyButtonImage.recycle();
				flyButtonImage = null;
			}
			
			if(enemyBulletHitImage != null && !enemyBulletHitImage.isRecycled()){
				enemyBulletHitImage.recycle();
				enemyBulletHitImage = null;
			}
			if(enemyHurtImage != null && !enemyHurtImage.isRecycled()){
				enemyHurtImage.recycle();
				enemyHurtImage = null;
			}
			
			if(nuclearButtonImage != null && !nuclearButtonImage.isRecycled()){
				nuclearButtonImage.recycle();
				nuclearButtonImage = null;
			}
			
			if (blueNumsImage != null && !blueNumsImage.isRecycled()) {
				blueNumsImage.recycle();
				blueNumsImage = null;
			}
			if (heartImage != null && !heartImage.isRecycled()) {
				heartImage.recycle();
				heartImage = null;
			}
			if (nuclearBarImage != null && !nuclearBarImage.isRecycled()) {
				nuclearBarImage.recycle();
				nuclearBarImage = null;
			}
			if (nuclearSmallImage != null && !nuclearSmallImage.isRecycled()) {
				nuclearSmallImage.recycle();
				nuclearSmallImage = null;
			}
			if (greenNumsImage != null && !greenNumsImage.isRecycled()) {
				greenNumsImage.recycle();
				greenNumsImage = null;
			}
			if (gunSmallImage != null && !gunSmallImage.isRecycled()) {
				gunSmallImage.recycle();
				gunSmallImage = null;
			}
			if (pauseImage != null && !pauseImage.isRecycled()) {
				pauseImage.recycle();
				pauseImage = null;
			}
			if (panelImage != null && !panelImage.isRecycled()) {
				panelImage.recycle();
				panelImage = null;
			}
			if (gunImage != null && !gunImage.isRecycled()) {
				gunImage.recycle();
				gunImage = null;
			}
			if (fireButtonImage != null && !fireButtonImage.isRecycled()) {
				fireButtonImage.recycle();
				fireButtonImage = null;
			}
			if (moveBorderImage != null && !moveBorderImage.isRecycled()) {
				moveBorderImage.recycle();
				moveBorderImage = null;
			}
			if (moveButtonImage != null && !moveButtonImage.isRecycled()) {
				moveButtonImage.recycle();
				moveButtonImage = null;
			}
			if (roleLeadingImage != null && !roleLeadingImage.isRecycled()) {
				roleLeadingImage.recycle();
				roleLeadingImage = null;
			}
			if (spareImageW != null && !spareImageW.isRecycled()) {
				spareImageW.recycle();
				spareImageW = null;
			}
			if (spareImageX != null && !spareImageX.isRecycled()) {
				spareImageX.recycle();
				spareImageX = null;
			}
			if (spareImageY != null && !spareImageY.isRecycled()) {
				spareImageY.recycle();
				spareImageY = null;
			}
			imagesLoaded = false;
			Log.v("","Free image In Application");
		}
		// Runs whether or not images were loaded.
		storage.clearCache();
		// Stops and releases the SoundManager only if MenuActivity created it, then clears the
		// flag.
		if(managerReady) {
			settings.stopMusic();
			settings.release();
			managerReady=false;
		}
		cachedInteger = null;
		gameMode = null;
	}
}
