package com.ralletra.game.etalient;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.ralletra.game.etalient.entity.GameWorld;
import com.ralletra.game.etalient.entity.SoundManager;

/**
 * Game loop: about 40 frames per second, with a 25 ms floor between frames.
 */
final class GameThread extends Thread {
	private SurfaceHolder holder;
	private Handler handler;
	private Context context;
	private GameView view;
	private long lastFrameTime;
	private boolean running = true;
	
	private GameWorld gameScene;
	
	public GameThread(GameView view, SurfaceHolder surfaceHolder, Context context, Handler handler) {
		super();

		this.view = view;
		this.holder = surfaceHolder;
		this.context = context;
		this.handler = handler;
		lastFrameTime = 0;
	}
	
	public final GameWorld getScene(){
		return gameScene;
	}
	
	/**
	 * Must be called before start(); run() dereferences gameScene without a check.
	 */
	public final void createScene(){
		gameScene = new GameWorld(context);
		SLDemoApplication.settings.playMusic( SoundManager.musicTracks[0] );
	}
	
	public final void resumeGame(){
		running = true;
	}
	
	@Override
	public final void run() {
		lastFrameTime = System.nanoTime();
		while (running) {
			try {
				long currentTime = System.nanoTime();
				// gain fine timestamping of current time.
				long updateDurationMillis = (currentTime - lastFrameTime) / 1000000;
				// find the time difference in milliseconds
				if (updateDurationMillis < 25)
					Thread.sleep(25 - updateDurationMillis);
				
				lastFrameTime = System.nanoTime();
				Canvas canvas = null;
				try {
					// When isFinished is true, the loop ends without drawing that frame.
					if (gameScene.isFinished()) {
						running = false;
					} else {
						// the scene is only updated in states 1, 2, 5 and 7
						if ( gameScene.state == 1
						|| gameScene.state == 2
						|| gameScene.state == 7
						|| gameScene.state == 5 )
							gameScene.update();
						canvas = holder.lockCanvas(null);
						synchronized (holder) {
							gameScene.draw(canvas);
						}
						// state 5 reports STATE -1 to the handler
						if ( gameScene.state == 5 ) {
							Message msgObj = handler.obtainMessage();
							Bundle b = new Bundle();
		                    b.putInt("STATE", -1);
		                    msgObj.setData(b);
		                    handler.sendMessage(msgObj);
						}
					}
				} catch (Exception e) {
					Log.d("", "Error at 'run' method", e);
				} finally {
					// do this in a finally so that if an exception is thrown
					// during the above, we don't leave the Surface in an
					// inconsistent state
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}
			} catch (Exception e) {
				Log.d("", "Error at 'run' method", e);
			}
		}
		SLDemoApplication.settings.stopMusic();
		
		// The final message carries two player values under STATE and KILLNUM.
		Message msgObj = handler.obtainMessage();
		Bundle b = new Bundle();
        b.putInt("STATE", gameScene.player.getProgress());
        b.putInt("KILLNUM", gameScene.player.getKills());
        msgObj.setData(b);
        handler.sendMessage(msgObj);
        running = false;
        
        Log.v("", "Exit The Thread");
	}
}
