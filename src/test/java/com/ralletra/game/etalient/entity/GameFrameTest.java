/*
 * Draws one frame of a GameWorld into a real bitmap and checks pixel colours at fixed points. The
 * menu is launched first so the application's images and storage are loaded. The scale is set to
 * 569x320 before the world is built, and the level is applied before drawing. The frame may use
 * any of three background sets, so the sky colour found decides which band colours are expected.
 */
package com.ralletra.game.etalient.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.ralletra.game.etalient.Host;
import com.ralletra.game.etalient.SLDemoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/** A frame of the game, drawn for real, shows its images by their ids and in their colours. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameFrameTest {

	@Test
	public void frameShowsBackgroundsPlayerHudAndEnemies() {
		Host.menu();
		// The scale is set before the world is built, at the bitmap's own size, so the points
		// checked match the touch points that GameFlowTest uses.
		ScreenScale.setScreenSize(569, 320);
		GameWorld world = new GameWorld(RuntimeEnvironment.getApplication());
		GameWorld.config.applyLevel();
		Enemy enemy = new Enemy(200, 0, SLDemoApplication.storage.getBitmap("2130837605"), null, world);
		enemy.moveX(-200);
		world.enemyList.add(enemy);

		Bitmap frame = Bitmap.createBitmap(569, 320, Bitmap.Config.ARGB_8888);
		world.draw(new Canvas(frame));

		List<Integer> skies = Arrays.asList(Color.rgb(26, 35, 126), Color.rgb(0, 77, 64), Color.rgb(74, 20, 140));
		// indexOf gives -1 for a colour that is none of the three skies.
		int sky = skies.indexOf(frame.getPixel(300, 100));
		assertTrue("a background set's sky", sky >= 0);
		int[][] bands = {{57, 73, 171, 121, 134, 203}, {0, 137, 123, 128, 203, 196}, {123, 31, 162, 186, 104, 200}};
		assertEquals("its middle band", Color.rgb(bands[sky][0], bands[sky][1], bands[sky][2]), frame.getPixel(300, 240));
		assertEquals("its near band", Color.rgb(bands[sky][3], bands[sky][4], bands[sky][5]), frame.getPixel(300, 300));
		assertEquals("the player", Color.rgb(0, 229, 255), frame.getPixel(30, 150));
		assertEquals("the player's gun", Color.rgb(255, 235, 59), frame.getPixel(100, 190));
		assertEquals("an enemy", Color.rgb(229, 57, 53), frame.getPixel(400, 220));
		assertEquals("the pause icon", Color.WHITE, frame.getPixel(20, 15));
		assertEquals("the nuclear button", Color.rgb(255, 109, 0), frame.getPixel(509, 280));
		assertEquals("the boost button", Color.rgb(0, 176, 255), frame.getPixel(439, 280));

		// A shaking frame must restore every canvas save it makes; a new Canvas starts with a save
		// count of 1.
		world.shaker.startShake();
		Canvas shaken = new Canvas(frame);
		world.draw(shaken);
		assertEquals("a shaking frame restores all that it saved", 1, shaken.getSaveCount());
	}
}
