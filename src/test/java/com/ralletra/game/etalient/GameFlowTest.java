/*
 * Plays the game screen with its real loop thread running, reached through Host.game from the
 * launcher. Touches and keys go straight to MainActivity, and results are read from the GameWorld
 * the loop holds. Messages posted by the loop are delivered by idling the main looper. Waits poll
 * in real time because the loop runs on its own thread. After each test, any live loop is ended so
 * that no thread carries over into the next test.
 */
package com.ralletra.game.etalient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralletra.game.etalient.entity.Cutscene;
import com.ralletra.game.etalient.entity.Dart;
import com.ralletra.game.etalient.entity.GameWorld;
import com.ralletra.game.etalient.entity.Player;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The game screen with its loop running, as the player meets it. */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {
	/**
	 * The game screen of the current test.
	 */
	private MainActivity game;

	@After
	public void endRun() throws InterruptedException {
		GameThread loop = Host.runningLoop();
		if (loop != null) {
			// State 3 makes the loop finish, and awaitEnd then waits for the thread and delivers
			// its last message.
			loop.getScene().state = 3;
			Host.awaitEnd(loop);
		}
	}

	@Test
	public void playMovesTheShipFiresAndSpendsNukesAndBoosts() throws Exception {
		game = Host.game();
		GameWorld world = Host.world();
		Player player = world.player;
		int x = player.getX();
		game.onTouchEvent(Host.touch(MotionEvent.ACTION_DOWN, 100, 150));
		game.onTouchEvent(Host.touch(MotionEvent.ACTION_MOVE, 110, 150));
		game.onTouchEvent(Host.touch(MotionEvent.ACTION_UP, 110, 150));
		assertEquals("10 px of finger move the ship 56 px", x + 56, player.getX());

		// Firing needs no touch, and a Dart at the front of the sprite list shows that shots are
		// being added.
		Host.waitFor("the gun fires darts", () -> world.spriteList.peekFirst() instanceof Dart);
		int nukes = player.getNukes();
		// The point (509, 280) is the nuclear button, where GameFrameTest finds it drawn; the nuke
		// is spent and the cutscene flag is set before onTouchEvent returns.
		game.onTouchEvent(Host.touch(MotionEvent.ACTION_DOWN, 509, 280));
		assertEquals(nukes - 1, player.getNukes());
		assertTrue("the nuclear blast plays", Cutscene.active);
		// The blast ends on the loop thread, so the test polls until the static flag clears before
		// it uses the boost.
		Host.waitFor("the blast ends", () -> !Cutscene.active);

		int boosts = player.getBoosts();
		// The point (439, 280) is the boost button; spending a boost widens the ship to 270.
		game.onTouchEvent(Host.touch(MotionEvent.ACTION_DOWN, 439, 280));
		assertEquals(boosts - 1, player.getBoosts());
		assertEquals("boosted ship", 270, player.getWidth());
	}

	@Test
	public void pauseIconPausesWithBannerAndTouchResumes() throws Exception {
		game = Host.game();
		// ad_layouttwo holds the pause banner, which stays hidden during play.
		View second = Host.banner(game, R.id.ad_layouttwo);
		assertEquals(View.GONE, second.getVisibility());

		// A touch at (20, 20) hits the pause icon, setting state 2 and showing the banner; any
		// other touch while paused resumes to state 1 and hides it.
		game.onTouchEvent(Host.touch(MotionEvent.ACTION_DOWN, 20, 20));
		assertEquals(2, game.gameView.getState());
		assertEquals(View.VISIBLE, second.getVisibility());

		game.onTouchEvent(Host.touch(MotionEvent.ACTION_DOWN, 300, 200));
		assertEquals(1, game.gameView.getState());
		assertEquals(View.GONE, second.getVisibility());
	}

	@Test
	public void aSecondSurfaceSizeKeepsTheRunAndItsLoop() throws Exception {
		game = Host.game();
		GameThread loop = Host.loop();
		GameWorld world = loop.getScene();
		// A second size change (569x270) must not rebuild the world or restart the loop: the same
		// GameWorld stays and the thread keeps running.
		shadowOf(game.gameView).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 569, 270);
		assertSame(world, loop.getScene());
		assertTrue(loop.isAlive());
	}

	@Test
	public void backOpensQuitDialogWhoseCancelKeepsPauseAndQuitEndsTheRun() throws Exception {
		game = Host.game();
		GameThread loop = Host.loop();
		// Progress above 0 shows the loop has run frames, so the score checked later comes from
		// real play.
		Host.waitFor("the run goes on", () -> loop.getScene().player.getProgress() > 0);

		// Back pauses the game and shows the quit dialog; its positive button only dismisses the
		// dialog, leaving state 2.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals("still paused", 2, game.gameView.getState());

		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The neutral button ends the run. The loop finishes, and its last message makes
		// GameHandler start GameOver with the score and kills, then finish the game.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Host.awaitEnd(loop);

		Intent over = shadowOf(game).getNextStartedActivity();
		assertEquals(GameOver.class.getName(), over.getComponent().getClassName());
		assertEquals(loop.getScene().player.getProgress(), over.getIntExtra("score", -1));
		assertEquals(loop.getScene().player.getKills(), over.getIntExtra("killnum", -1));
		assertTrue(game.isFinishing());
	}

	@Test
	public void livesAtZeroCountDownIntoGameOverWithScoreKillsAndBest() throws Exception {
		game = Host.game();
		GameThread loop = Host.loop();
		GameWorld world = loop.getScene();
		Host.waitFor("the run goes on", () -> world.player.getProgress() > 0);
		// Taking five lives brings them to zero, and the world enters countdown state 5 instead of
		// ending at once.
		world.player.adjustLives(-5);
		assertEquals("countdown", 5, world.state);

		// The loop's draw step, which sends STATE -1 each countdown frame, has no canvas on this
		// host: the handler gets that message here.
		Handler handler = (Handler) Host.field(game.gameView, "handler");
		Message countdown = handler.obtainMessage();
		countdown.getData().putInt("STATE", -1);
		handler.sendMessage(countdown);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, Host.banner(game, R.id.ad_layout).getVisibility());

		// When the countdown ends the loop finishes, and its final message opens GameOver.
		Host.awaitEnd(loop);
		GameOver over = Host.follow(game, GameOver.class);
		String score = world.player.getProgress() + "M";
		assertEquals(score, ((TextView) over.findViewById(R.id.tv_cur_score)).getText().toString());
		assertEquals("" + world.player.getKills(), ((TextView) over.findViewById(R.id.tv_kill_enemys)).getText().toString());
		// No best score is stored yet, so this run's score becomes the best, both shown and saved.
		assertEquals(score, ((TextView) over.findViewById(R.id.tv_high_score)).getText().toString());
		assertEquals(world.player.getProgress(), over.getSharedPreferences("com.ralletra.game.etalient", 0)
				.getInt("com.ralletra.game.etalient.best", 0));

		// Button02 returns to the intro for another run and closes GameOver.
		over.findViewById(R.id.Button02).performClick();
		assertEquals(GameIntro.class.getName(), shadowOf(over).getNextStartedActivity().getComponent().getClassName());
		assertTrue(over.isFinishing());
	}
}
