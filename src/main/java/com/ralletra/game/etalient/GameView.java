/*
 * SurfaceView that owns the game loop thread and forwards events to the GameWorld scene that
 * thread holds. The constructor builds the thread and a GameHandler, but the scene is created and
 * the thread started only in the first surfaceChanged. MainActivity calls handleTouch, pauseGame
 * and getState, and destroying the surface marks the scene as state 3.
 */
package com.ralletra.game.etalient;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralletra.game.etalient.entity.GameWorld;
import com.ralletra.game.etalient.entity.ScreenScale;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	MainActivity activity;
	private GameThread gameThread;
	private boolean running; 
	Context context;
	private GameView self;
	private Handler handler;
	
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		running = false;
		self = this;

		handler = new GameHandler(self);
		gameThread = new GameThread(self, holder, context, handler);
		
		setFocusable(true); // make sure we get key events
	}

   /**
    * Returns the scene's touch result, or 0 before the scene exists; MainActivity reads 3 and 8
    * from this value to switch banners.
    */
   public final int handleTouch(MotionEvent event) {
    int ret = 0;
     if (gameThread != null) {
    	 GameWorld scene = gameThread.getScene();
    	 if(scene != null){
    		 ret = scene.onTouchEvent(event);
    	 }
    }
     return ret;
  }

	/**
	 * Does nothing until surfaceChanged has created the scene.
	 */
	public final void pauseGame()
	{		
		GameWorld scene = gameThread.getScene();
		if(scene != null){
			scene.pause();
		}
	}	
	
	public final void setActivity(MainActivity activity)
	{
		this.activity = activity;
	}

	public final int getState()
	{
		// 0 also until surfaceChanged has created the scene.
		if(gameThread == null || gameThread.getScene() == null){
			return 0;
		}
		return gameThread.getScene().state;
	}
	
	/**
	 * Writes state 3 straight into the scene, so the scene must already exist.
	 */
	public final void setGameOver(){
		gameThread.getScene().state = 3;
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		ScreenScale.setScreenSize(width, height);
		// The scene is built only after ScreenScale knows the real surface size. A Thread can be
		// started only once, so a later size change only rescales the running scene.
		if (gameThread.getScene() == null) {
			gameThread.createScene();
			gameThread.resumeGame();
			gameThread.start();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}


	/**
	 * Losing the surface ends the run by setting state 3; the thread is not stopped here.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		setGameOver();
		Log.v("", "Exit Main Activity");
	}

}
