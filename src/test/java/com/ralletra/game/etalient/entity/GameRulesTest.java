/*
 * Exercises the game's world and entities under Robolectric, each test starting from the fresh
 * GameWorld that startWorld builds on a 569x320 screen. Tests drive the world directly through
 * update, collect, adjustLives, onHitBy and the like, or through synthetic MotionEvents passed to
 * onTouchEvent. They read results back through getters, public fields and the codes onTouchEvent
 * returns. Drawing is checked without pixels: RecordingCanvas keeps the source and target
 * rectangles of each drawBitmap call, and tests pick out calls by their order.
 */
package com.ralletra.game.etalient.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ralletra.game.etalient.Host;
import com.ralletra.game.etalient.SLDemoApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** The rules that the game's world and its entities keep, frame by frame. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	/**
	 * Rebuilt before every test, so entities from one test never reach the next.
	 */
	private GameWorld world;
	/**
	 * The world's own player, so changes here show in the world too; for example, lives reaching
	 * zero moves world.state to 5.
	 */
	private Player player;

	/** Records where each bitmap is cut from and drawn to. */
	static final class RecordingCanvas extends Canvas {
		/**
		 * Copies, not the passed Rect objects, so a drawer that reuses one Rect across calls
		 * cannot change what was recorded. A null entry means the whole bitmap was drawn.
		 */
		final List<Rect> sources = new ArrayList<>();
		final List<Rect> targets = new ArrayList<>();

		/**
		 * Only this overload is recorded. The tests' indices, such as targets.get(1), count calls
		 * in the order the drawer makes them.
		 */
		@Override
		public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
			sources.add(src == null ? null : new Rect(src));
			targets.add(new Rect(dst));
		}
	}

	/**
	 * Runs before each test: sets the screen size that the tests' touch coordinates assume, then
	 * builds the world and reapplies the static GameWorld.config, whose level can be left changed
	 * by an earlier test.
	 */
	@Before
	public void startWorld() {
		Host.menu();
		ScreenScale.setScreenSize(569, 320);
		world = new GameWorld(RuntimeEnvironment.getApplication());
		player = world.player;
		GameWorld.config.applyLevel();
	}

	/**
	 * A single-finger event whose down time and event time are both now. The returned code is what
	 * the tests compare against, such as 1, 3 and 8.
	 */
	private int touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		return world.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Several fingers, each {id, x, y}; index is the one that goes down or up. */
	private int touches(int action, int index, int[]... fingers) {
		// Parallel arrays: entry i gives finger i's pointer id and its position.
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fingers.length];
		MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[fingers.length];
		for (int i = 0; i < fingers.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = fingers[i][0];
			places[i] = new MotionEvent.PointerCoords();
			places[i].x = fingers[i][1];
			places[i].y = fingers[i][2];
		}
		long now = SystemClock.uptimeMillis();
		// The pointer index goes into the action's index bits; for example, ACTION_POINTER_UP (6)
		// with index 1 gives 6 | 1 << 8 = 262. The trailing zeros and ones are meta state, button
		// state, x and y precision, device, edge flags, source and flags.
		return world.onTouchEvent(MotionEvent.obtain(now, now, action | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				fingers.length, ids, places, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * Starts on weapon 1. A FlyerA switches to weapon 4 with 20 shots and fires one, leaving 19; a
	 * Hopper switches to weapon 5 with 280 and fires a burst of 7, leaving 273. Switching back
	 * restores the count kept for that weapon, so 39 + 20 = 59.
	 */
	@Test
	public void pickupsSwitchWeaponsAndEachWeaponKeepsItsCount() {
		assertEquals("dart launcher", 1, player.getWeaponType());
		player.collect(new FlyerA(100));
		assertEquals(4, player.getWeaponType());
		assertEquals("20 points, one volley fired", 19, player.getScore());
		player.collect(new FlyerA(100));
		assertEquals("the same pickup adds", 39, player.getScore());
		assertEquals(39, player.maxScore);

		player.collect(new Hopper(100));
		assertEquals(5, player.getWeaponType());
		assertEquals("280 less a burst of 7", 273, player.getScore());
		player.collect(new FlyerA(100));
		assertEquals(4, player.getWeaponType());
		assertEquals("kept 39 plus 20; the volley is still out", 59, player.getScore());

		// With the count at zero, firing drops the player back to weapon 1. The weapon-5 count is
		// still kept: 273 + 280 - 7 = 546.
		player.setScore(0);
		player.fireWeapon();
		assertEquals("spent: back to the dart launcher", 1, player.getWeaponType());
		player.collect(new Hopper(100));
		assertEquals("kept 273 plus 280, less a burst", 546, player.getScore());
	}

	/**
	 * The loop ends on the first frame by which an enemy shot has been seen and a kill counted, or
	 * after 4000 frames.
	 */
	@Test
	public void enemiesArriveFireAndDieUnderTheGun() {
		boolean fired = false;
		for (int i = 0; i < 4000 && !(fired && player.getKills() > 0); i++) {
			world.update();
			// Lives topped up, so that the run lasts until both are seen.
			player.adjustLives(1);
			for (Object shot : world.effectList) {
				// The |= keeps fired true once any single frame has shown a Missile, Collectible
				// or Crate.
				fired |= shot instanceof Missile || shot instanceof Collectible || shot instanceof Crate;
			}
		}
		assertTrue("an enemy fired", fired);
		assertTrue("the gun killed", player.getKills() > 0);
	}

	/**
	 * Lives stop at 5. While boosted, a loss of 3 is ignored. From 5, a loss of 4 leaves the run
	 * going in state 1, and the next loss of 4 stops at 0 rather than -3 and starts the game-over
	 * state 5.
	 */
	@Test
	public void livesGrowOnlyBelowFiveAreSafeWhileBoostedAndZeroEndsTheRun() {
		player.adjustLives(1);
		assertEquals(5, player.getLives());
		player.adjustLives(-1);
		player.adjustLives(1);
		assertEquals(5, player.getLives());

		player.activateBoost();
		player.adjustLives(-3);
		assertEquals("boosted", 5, player.getLives());
		player.resetBoost();

		player.adjustLives(-4);
		assertEquals(1, world.state);
		player.adjustLives(-4);
		assertEquals(0, player.getLives());
		assertEquals("game-over countdown", 5, world.state);
	}

	/**
	 * Both counts read 1 after 19 steps and 2 after 20, and stop at 9 after 400 more. Ten nukes
	 * used from 9 end at 0, so the extra use does not go below zero.
	 */
	@Test
	public void nukesAndBoostsRiseEveryTwentyStepsUpToNine() {
		for (int i = 0; i < 19; i++) {
			player.addNukeProgress();
			player.addBoostProgress();
		}
		assertEquals(1, player.getNukes());
		assertEquals(1, player.getBoosts());
		player.addNukeProgress();
		player.addBoostProgress();
		assertEquals(2, player.getNukes());
		assertEquals(2, player.getBoosts());
		for (int i = 0; i < 400; i++) {
			player.addNukeProgress();
			player.addBoostProgress();
		}
		assertEquals(9, player.getNukes());
		assertEquals(9, player.getBoosts());
		for (int i = 0; i < 10; i++) {
			player.useNuke();
		}
		assertEquals(0, player.getNukes());
	}

	/**
	 * Level 1's values come first. Levels 2, 3 and 7 show that bossDelay rises (1000, 2400, 2400,
	 * 3600) while maxEnemies stays 15 with no progress.
	 */
	@Test
	public void difficultyFollowsTheLevelAndDoublesItsTimesWhileTheBossRoams() {
		Difficulty config = GameWorld.config;
		assertEquals(1000, config.bossDelay);
		assertEquals(100, config.roamerDelay);
		assertEquals(4, config.roamerChance);
		assertEquals(80, config.bossEnergy);
		assertEquals(60, config.spawnInterval);
		config.level = 2;
		config.applyLevel();
		assertEquals(2400, config.bossDelay);
		assertEquals(150, config.bossEnergy);
		config.level = 3;
		config.applyLevel();
		assertEquals("level 3 keeps the limit before it", 2400, config.bossDelay);
		assertEquals(2, config.bossSpeedY);
		config.level = 7;
		config.applyLevel();
		assertEquals(3600, config.bossDelay);
		assertEquals("no progress yet", 15, config.maxEnemies);

		// Mode 1 is the boss's roaming mode, as the boss test asserts. Reapplying level 1 while it
		// roams doubles spawnInterval from 60 to 120.
		config.level = 1;
		world.boss.mode = 1;
		config.applyLevel();
		assertEquals(120, config.spawnInterval);
		assertEquals(360, config.fireDelay);
		assertEquals(2, config.minEnemies);
	}

	/**
	 * Both boxes are 10 wide. At b.x = 10 the edges only touch, so there is no hit; at 9 they
	 * overlap by one pixel. Insetting a's box by 2 removes that one-pixel overlap.
	 */
	@Test
	public void entitiesThatOnlyTouchDoNotCollide() {
		Entity a = new Entity();
		a.setWidth(10);
		a.setHeight(10);
		Entity b = new Entity();
		b.setWidth(10);
		b.setHeight(10);
		b.moveX(10);
		assertFalse(a.collidesWith(b));
		b.moveX(-1);
		assertTrue(a.collidesWith(b));
		b.setY(10);
		assertFalse(a.collidesWith(b));
		a.setInsets(0, 0, 2, 0);
		b.setY(0);
		assertFalse("the hit box is inset", a.collidesWith(b));
	}

	/**
	 * Coordinates scale with the screen. On the 1138x640 screen, (134, 128) lands inside the pause
	 * area, while (68, 64) on the 569x320 screen lands just past it. The boost button's edge lies
	 * between x 459 and 460, and the nuclear button's between 488 and 489.
	 */
	@Test
	public void touchZonesSteerPauseAndPressTheButtons() {
		ScreenScale.setScreenSize(1138, 640);
		assertEquals("pause area, scaled", 3, touch(MotionEvent.ACTION_DOWN, 134, 128));
		assertEquals(2, world.state);
		assertEquals("any touch resumes", 8, touch(MotionEvent.ACTION_DOWN, 900, 600));
		ScreenScale.setScreenSize(569, 320);

		int x = player.getX();
		assertEquals(1, touch(MotionEvent.ACTION_DOWN, 68, 64));
		touch(MotionEvent.ACTION_MOVE, 70, 64);
		assertEquals("steers just past the pause area", x + 11, player.getX());
		touch(MotionEvent.ACTION_UP, 70, 64);
		touch(MotionEvent.ACTION_DOWN, 300, 150);
		touch(MotionEvent.ACTION_MOVE, 320, 150);
		assertEquals("the right half does not steer", x + 11, player.getX());

		touch(MotionEvent.ACTION_DOWN, 460, 280);
		assertEquals("just right of the boost button", 1, player.getBoosts());
		touch(MotionEvent.ACTION_DOWN, 459, 300);
		assertEquals(0, player.getBoosts());
		player.resetBoost();
		touch(MotionEvent.ACTION_DOWN, 488, 280);
		assertEquals("just left of the nuclear button", 1, player.getNukes());
		touch(MotionEvent.ACTION_DOWN, 489, 260);
		assertEquals(0, player.getNukes());
		assertEquals(1, world.state);
	}

	/**
	 * Fingers with ids 0 and 2 lift, leaving the steering finger (id 1) alone at pointer index 0.
	 * The world must follow it by id, not by index, for the move to steer.
	 */
	@Test
	public void fingersAreTrackedByIdAfterAnEarlierFingerLifts() {
		int[] first = {0, 300, 150};
		int[] steering = {1, 100, 150};
		int[] third = {2, 350, 150};
		touches(MotionEvent.ACTION_DOWN, 0, first);
		touches(MotionEvent.ACTION_POINTER_DOWN, 1, first, steering);
		touches(MotionEvent.ACTION_POINTER_DOWN, 2, first, steering, third);
		touches(MotionEvent.ACTION_POINTER_UP, 0, first, steering, third);
		touches(MotionEvent.ACTION_POINTER_UP, 1, steering, third);
		int x = player.getX();
		touches(MotionEvent.ACTION_MOVE, 0, new int[] {1, 110, 150});
		assertEquals("the steering finger still steers", x + 56, player.getX());
	}

	/**
	 * The players are read from the settings by field name. In ASSERT mode, a MediaPlayer call
	 * made in the wrong state fails the test, so each second play while the sound is still playing
	 * must be accepted.
	 */
	@Test
	public void alarmAndBossSoundsStartAgainWhileTheyStillPlay() throws Exception {
		MediaPlayer alarm = (MediaPlayer) Host.field(SLDemoApplication.settings, "alarmPlayer");
		MediaPlayer boss = (MediaPlayer) Host.field(SLDemoApplication.settings, "bossPlayer");
		// As a device does, a call in the wrong state fails.
		shadowOf(alarm).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		shadowOf(boss).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		SLDemoApplication.settings.playAlarmSound();
		SLDemoApplication.settings.playAlarmSound();
		assertTrue(alarm.isPlaying());
		SLDemoApplication.settings.playBossSound();
		SLDemoApplication.settings.playBossSound();
		assertTrue(boss.isPlaying());
	}

	/**
	 * Health goes 3 → 2 → 1 → 0. The second hit from first right after itself is ignored, but once
	 * second has hit in between, first counts again and finishes the enemy.
	 */
	@Test
	public void enemyIgnoresTheSameShotWithin150msAndDiesAtZeroHealth() {
		Enemy enemy = new Enemy(100, 0, null, null, world);
		enemy.health = 3;
		Sprite first = new Sprite();
		first.damage = 1;
		Sprite second = new Sprite();
		second.damage = 1;
		enemy.onHitBy(first);
		enemy.onHitBy(first);
		assertEquals(2, enemy.health);
		enemy.onHitBy(second);
		assertEquals(1, enemy.state);
		enemy.onHitBy(first);
		assertEquals("exploding", 2, enemy.state);
		assertEquals("a kill", 1, player.getKills());
	}

	/**
	 * Takes the boss's second drawBitmap call as its energy bar. This depends on the order in
	 * which draw makes its calls.
	 */
	private int energyBarWidth(PlayerSprite boss) {
		RecordingCanvas canvas = new RecordingCanvas();
		boss.draw(canvas);
		return canvas.targets.get(1).width();
	}

	/**
	 * The boss stays away for bossDelay - 1 regenerator frames and enters on the bossDelay-th.
	 * With energy 80 and a full bar of 220 px, 40 damage leaves 220 * 40 / 80 = 110 px. A further
	 * 41 exceeds the 40 left, so the boss leaves and the game moves on to level 2.
	 */
	@Test
	public void bossComesAfterTheLimitLosesEnergyToHitsAndLeavesIntoTheNextLevel() throws Exception {
		PlayerSprite boss = world.boss;
		Regenerator regenerator = new Regenerator(world);
		for (int i = 1; i < GameWorld.config.bossDelay; i++) {
			regenerator.update();
		}
		assertEquals(0, boss.mode);
		regenerator.update();
		assertEquals("entering", 2, boss.mode);
		for (int i = 0; i < 31; i++) {
			boss.update();
		}
		assertEquals("roaming", 1, boss.mode);
		assertEquals(220, energyBarWidth(boss));

		Sprite shot = new Sprite();
		shot.damage = 40;
		boss.onHit(shot);
		assertEquals("half its energy of 80", 110, energyBarWidth(boss));
		// Stops at the first of up to 50 frames in which the boss has added an effect.
		for (int i = 0; i < 50 && world.effectList.isEmpty(); i++) {
			boss.update();
		}
		assertTrue("its first attack", world.effectList.getFirst() instanceof Banner);

		Sprite last = new Sprite();
		last.damage = 41;
		boss.onHit(last);
		assertEquals("leaving", 3, boss.mode);
		for (int i = 0; i < 200 && boss.mode == 3; i++) {
			boss.update();
		}
		assertEquals(0, boss.mode);
		assertEquals(2, GameWorld.config.level);
		assertNotNull("the next level's intro", world.overlay);

		for (int i = 0; i < 5000 && boss.mode == 0; i++) {
			regenerator.update();
		}
		assertEquals("back in the next level", 2, boss.mode);
		assertEquals("its top bound is the first level's", -70, Host.field(boss, "minY"));
	}

	/**
	 * Digits are 10 wide: 305 takes 30 and 0 takes 10, while the nine digits of 123456789 are
	 * capped at 8, giving 80. Digit 3 spans 30 to 40, and index 10 lies past the digits, so its
	 * width is 0.
	 */
	@Test
	public void digitWidthsComeFromTheScoreTable() {
		ScoreTable table = new ScoreTable();
		assertEquals(30, table.numberWidth(305));
		assertEquals("a lone zero still counts", 10, table.numberWidth(0));
		assertEquals("eight digits at most", 80, table.numberWidth(123456789));
		assertEquals(30, table.leftOf(3));
		assertEquals(40, table.rightOf(3));
		assertEquals(0, table.widthOf(10));
	}

	/**
	 * After 18 frames the counter rests at x 395. Its digit sources match ScoreTable's spans for
	 * 3, 0 and 5, and draw call 0 is not a digit.
	 */
	@Test
	public void waveCounterSlidesInShowsItsDigitsAndSlidesBack() {
		ScoreBoard2 counter = new ScoreBoard2();
		counter.setScore(305);
		for (int i = 0; i < 18; i++) {
			counter.update();
		}
		assertEquals(395, counter.getX());
		RecordingCanvas canvas = new RecordingCanvas();
		counter.draw(canvas);
		assertEquals(new Rect(30, 0, 40, 15), canvas.sources.get(1));
		assertEquals(new Rect(0, 0, 10, 15), canvas.sources.get(2));
		assertEquals(new Rect(50, 0, 60, 15), canvas.sources.get(3));
		assertEquals("right-aligned by the digits' width", 475, canvas.targets.get(1).left);

		// A new score restarts the counter, which holds at 395 for 22 frames, then slides out and
		// ends inactive at the screen's right edge, 569.
		counter.setScore(7);
		for (int i = 0; i < 22; i++) {
			counter.update();
		}
		assertEquals("shown for 22 frames", 395, counter.getX());
		counter.update();
		assertEquals(405, counter.getX());
		for (int i = 0; i < 17; i++) {
			counter.update();
		}
		assertFalse(counter.isActive());
		assertEquals(569, counter.getX());
	}

	/**
	 * At speed 100 the image offset grows 100 per frame, so 6 frames give 600. That leaves 538 px
	 * of image, and the wrap-around part fills the rest from source x 0. After 12 frames the
	 * offset is 1200 - 1138 = 62, and one part covers the whole screen.
	 */
	@Test
	public void backgroundWrapsAroundItsImage() {
		ScrollingBackground background = new ScrollingBackground(world);
		background.setImage(Bitmap.createBitmap(1138, 320, Bitmap.Config.ARGB_8888));
		background.setSpeed(100);
		for (int i = 0; i < 6; i++) {
			background.update();
		}
		RecordingCanvas canvas = new RecordingCanvas();
		background.draw(canvas);
		assertEquals(new Rect(600, 0, 1138, 320), canvas.sources.get(0));
		assertEquals(new Rect(0, 0, 31, 320), canvas.sources.get(1));
		assertEquals(new Rect(538, 0, 571, 320), canvas.targets.get(1));

		for (int i = 0; i < 6; i++) {
			background.update();
		}
		canvas = new RecordingCanvas();
		background.draw(canvas);
		assertEquals(new Rect(62, 0, 631, 320), canvas.sources.get(0));

		player.activateBoost();
		background.rewind();
		for (int i = 0; i < 6; i++) {
			background.update();
		}
		canvas = new RecordingCanvas();
		background.draw(canvas);
		assertEquals("boosted: a twentieth of each part, stretched", new Rect(1111, 0, 1138, 320), canvas.sources.get(0));
		assertEquals(new Rect(0, 0, 1, 320), canvas.sources.get(1));
		assertEquals(new Rect(538, 0, 569, 320), canvas.targets.get(1));
	}
}
