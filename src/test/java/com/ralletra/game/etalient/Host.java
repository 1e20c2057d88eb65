package com.ralletra.game.etalient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralletra.game.etalient.entity.GameWorld;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Does for the tests what the device does for the program: starts it from its launcher, opens the
 * screens that it asks for, gives the game its surface and delivers what the game thread posts.
 */
public final class Host {
	private Host() {
	}

	/** The program's start: the manifest's launcher, the menu. */
	static ActivityController<MenuActivity> start() {
		// Every sound gets a 1000 ms length and no prepare delay, so music can play on this host.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent main = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The manifest's launcher must be the menu.
		assertEquals(MenuActivity.class.getName(), main.getComponent().getClassName());
		return Robolectric.buildActivity(MenuActivity.class, main).setup();
	}

	public static MenuActivity menu() {
		return start().get();
	}

	/** Opens the screen that {@code from} has just asked for, which must be {@code expected}. */
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// getNextStartedActivity consumes the intent, so each started screen can be followed only
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Menu, start, play: the game screen with its surface ready at the 569x320 design size. */
	static MainActivity game() {
		MenuActivity menu = menu();
		menu.findViewById(R.id.start_game).performClick();
		GameIntro intro = follow(menu, GameIntro.class);
		intro.findViewById(R.id.game_intro).performClick();
		MainActivity game = follow(intro, MainActivity.class);
		// Emitted as the device's surface would be; after this the tests expect a running loop.
		shadowOf(game.gameView).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 569, 320);
		return game;
	}

	/** The running game loop, or null. */
	static GameThread runningLoop() {
		// Finds the loop among all live threads. A loop left by an earlier test would be returned
		// too, which endRun prevents.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof GameThread && thread.isAlive()) {
				return (GameThread) thread;
			}
		}
		return null;
	}

	static GameThread loop() {
		GameThread loop = runningLoop();
		assertTrue("a game loop is running", loop != null);
		return loop;
	}

	/** The banner that a screen has added to one of its ad layouts. */
	static View banner(Activity screen, int layout) {
		return ((ViewGroup) screen.findViewById(layout)).getChildAt(0);
	}

	static GameWorld world() {
		return loop().getScene();
	}

	/** Waits for the loop thread to end, then delivers its last message. */
	static void awaitEnd(GameThread loop) throws InterruptedException {
		// Bounded at 20 s, so a loop that never ends fails the test rather than hanging it.
		loop.join(20000);
		assertTrue("the game loop has ended", !loop.isAlive());
		// The loop's last message waits on the main looper until this idle delivers it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Object field(Object owner, String name) throws ReflectiveOperationException {
		// getDeclaredField finds only fields declared on the owner's exact class, not on its
		// superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms and fails with the given text once 20 s have passed.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue(what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	static MotionEvent touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta keys.
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}
}
