/*
 * Drives the screens around the game, each test starting from the launcher menu through Host and
 * then opening whatever activity each click starts. The tests check the menu's buttons, banner and
 * sound effects, and the options checkboxes, which are written to preferences at once and applied
 * by the menu when it resumes. They also check the start screen, the share chooser, the more-games
 * routing, and the ad splash in both its exit and start-screen forms. AdHelper's served-ad fields
 * are static and shared by all tests, so each test sets them itself and they are reset afterwards.
 */
package com.ralletra.game.etalient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.google.ads.AdView;
import com.ralletra.game.etalient.entity.SoundManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;

/** The screens around the game: menu, options, start screen, share, more games and the ad splash. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
	/**
	 * The store page for this package, which more-games opens while no served page URL is set.
	 */
	private static final String STORE = "market://details?id=com.ralletra.game.etalient";

	/**
	 * A fresh folder for each test, holding the splash image that serveSplashImage writes.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * AdHelper's fields outlive each test, so a page, image or download URL set by one test would
	 * change which screen the next test opens.
	 */
	@After
	public void forgetServedAds() {
		AdHelper.moreGameUrl = "";
		AdHelper.splashImagePath = "";
		AdHelper.downloadUrl = "";
	}

	/**
	 * The banner is the first child the screen has added to its ad layout; only its type is
	 * checked.
	 */
	private static void assertBanner(Activity screen) {
		assertTrue(Host.banner(screen, R.id.ad_layout) instanceof AdView);
	}

	@Test
	public void launcherOpensMenuWithButtonsBannerAndLoadedImages() throws Exception {
		MenuActivity menu = Host.menu();
		int[] buttons = {R.id.start_game, R.id.setting, R.id.exit, R.id.menumore, R.id.btn_share};
		for (int id : buttons) {
			Button button = (Button) menu.findViewById(id);
			assertTrue(button.isShown());
			assertFalse(button.getText().toString().isEmpty());
		}
		assertBanner(menu);
		// Launching the menu has already loaded the application's shared images, and the leading
		// one must be 200 by 43.
		assertEquals(200, SLDemoApplication.roleLeadingImage.getWidth());
		assertEquals(43, SLDemoApplication.roleLeadingImage.getHeight());
		assertNotNull(SLDemoApplication.roleHeadImage);

		// The SoundPool is private to the settings' SoundManager, so it is read by reflection to
		// check which resources were played.
		SoundPool pool = (SoundPool) Host.field(SLDemoApplication.settings, "soundPool");
		int[] effects = {R.raw.press, R.raw.eat, R.raw.manhurt, R.raw.laifu, R.raw.jigun, R.raw.laser,
				R.raw.bomb, R.raw.hbomb, R.raw.rushfly, R.raw.attackenemy, R.raw.explode, R.raw.rush, R.raw.fire,
				R.raw.bexplode, R.raw.bosslaser, R.raw.bossrotate, R.raw.cirgun, R.raw.sangun, R.raw.dishint,
				R.raw.passlevel};
		// Effect ids start at 2 and follow the array's order: id i+2 plays effects[i], so id 2 is
		// press and id 21 is passlevel.
		for (int i = 0; i < effects.length; i++) {
			SLDemoApplication.settings.playEffect(i + 2);
			assertTrue("effect " + (i + 2), shadowOf(pool).wasResourcePlayed(effects[i]));
		}
	}

	@Test
	public void optionsStoreEachBoxAtOnceAndMenuMusicFollowsOnResume() throws Exception {
		// The controller is kept so the menu can be paused and resumed around the options screen,
		// as when another activity covers it.
		ActivityController<MenuActivity> menu = Host.start();
		SoundManager sound = (SoundManager) Host.field(menu.get(), "settings");
		// The music field holds a player only while music is on, and it starts set because every
		// option defaults to checked.
		assertNotNull("menu music plays", Host.field(sound, "music"));
		menu.get().findViewById(R.id.setting).performClick();
		Prefs prefs = Host.follow(menu.get(), Prefs.class);
		assertBanner(prefs);
		// Pausing the menu here means the later resume re-reads the options, which is where menu
		// music is switched.
		menu.pause();

		// Options live in the package-named preferences, with keys prefixed by the package name.
		// The true default in getBoolean means a false read proves the click stored the key at
		// once.
		SharedPreferences stored = prefs.getSharedPreferences("com.ralletra.game.etalient", 0);
		int[] boxes = {R.id.options_vibrate_checkbox, R.id.options_sounds_checkbox, R.id.options_sounds_effect};
		String[] keys = {"vibrate", "sound", "effect"};
		for (int i = 0; i < boxes.length; i++) {
			CheckBox box = (CheckBox) prefs.findViewById(boxes[i]);
			assertTrue(box.isChecked());
			box.performClick();
			assertFalse(stored.getBoolean("com.ralletra.game.etalient." + keys[i], true));
		}
		// Back only finishes the options screen; each box was already stored when it was clicked.
		prefs.findViewById(R.id.btn_back).performClick();
		assertTrue(prefs.isFinishing());

		// Resuming applies the stored options: music off clears the player, and effects off clears
		// effectsOn.
		menu.resume();
		assertNull("music off", Host.field(sound, "music"));
		assertFalse((Boolean) Host.field(sound, "effectsOn"));
	}

	@Test
	public void startScreenPlayOpensTheGame() {
		MenuActivity menu = Host.menu();
		menu.findViewById(R.id.start_game).performClick();
		GameIntro intro = Host.follow(menu, GameIntro.class);
		assertBanner(intro);
		// The intro's play area starts the game activity and finishes the intro.
		intro.findViewById(R.id.game_intro).performClick();
		Intent play = shadowOf(intro).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), play.getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void shareSendsTheShareTextThroughAChooser() {
		MenuActivity menu = Host.menu();
		menu.findViewById(R.id.btn_share).performClick();
		// Share wraps an ACTION_SEND intent in a chooser; only the end of its text is checked,
		// which is the store link for this package.
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.ralletra.game.etalient"));
	}

	@Test
	public void moreGamesOpensStoreWithoutServedPageAndWebPageWithOne() {
		// With moreGameUrl empty, both the menu and the intro open the store page directly.
		MenuActivity menu = Host.menu();
		menu.findViewById(R.id.menumore).performClick();
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(STORE, store.getDataString());
		menu.findViewById(R.id.start_game).performClick();
		GameIntro intro = Host.follow(menu, GameIntro.class);
		intro.findViewById(R.id.game_more).performClick();
		assertEquals(STORE, shadowOf(intro).getNextStartedActivity().getDataString());

		// The URL is checked when the button is clicked, so setting it takes effect without
		// restarting either screen.
		AdHelper.moreGameUrl = "http://localhost/games";
		menu.findViewById(R.id.menumore).performClick();
		AdWebMoreGame page = Host.follow(menu, AdWebMoreGame.class);
		assertBanner(page);
		WebView web = (WebView) page.findViewById(R.id.ad_webview);
		assertEquals("http://localhost/games?p=com.ralletra.game.etalient", shadowOf(web).getLastLoadedUrl());
		// The intro opened earlier now routes to AdWebMoreGame as well.
		intro.findViewById(R.id.game_more).performClick();
		assertEquals(AdWebMoreGame.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Exit finishes the menu and opens the splash in exit mode, with download shown and the second
	 * more button gone; the process stays alive until the splash closes.
	 */
	private AdSplash exitSplash() {
		MenuActivity menu = Host.menu();
		menu.findViewById(R.id.exit).performClick();
		assertTrue(menu.isFinishing());
		AdSplash splash = Host.follow(menu, AdSplash.class);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_download).getVisibility());
		assertEquals(View.GONE, splash.findViewById(R.id.btn_more2).getVisibility());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		return splash;
	}

	@Test
	public void exitSplashClosesByButtonBackOrTimeoutAndEndsTheProcess() throws Exception {
		// All three ways of closing the splash end the process; the kill record is cleared between
		// them so each check sees only its own kill.
		AdSplash splash = exitSplash();
		splash.findViewById(R.id.btn_close).performClick();
		assertTrue(splash.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		ShadowProcess.clearKilledProcesses();
		splash = exitSplash();
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		ShadowProcess.clearKilledProcesses();
		splash = exitSplash();
		// Sleeps in real time because the timeout runs on a Timer thread, not the main looper;
		// idling the looper then delivers the message that SplashTimeoutTask posted to the
		// splash's handler.
		Thread.sleep(20300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("closed by its timeout", splash.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * Writes a real 40x30 PNG so the splash has an image it can decode, and sets a download URL
	 * for its download button.
	 */
	private void serveSplashImage() throws Exception {
		File image = folder.newFile("splash.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		AdHelper.splashImagePath = image.getPath();
		AdHelper.downloadUrl = "http://localhost/download";
	}

	/**
	 * With an image served, starting the intro resets the not-shown counter from 2 to 0. It opens
	 * the splash without blocking, so the test polls for the started activity.
	 */
	@Test
	public void startScreenShowsTheSplashImageWhenOneWasServed() throws Exception {
		serveSplashImage();
		MenuActivity menu = Host.menu();
		SLDemoApplication.keyPreferences.edit().putInt("gamead_notshow_counter", 2).commit();
		menu.findViewById(R.id.start_game).performClick();
		GameIntro intro = Host.follow(menu, GameIntro.class);
		assertEquals(0, SLDemoApplication.keyPreferences.getInt("gamead_notshow_counter", -1));
		Host.waitFor("the splash opens", () -> shadowOf(intro).peekNextStartedActivity() != null);

		AdSplash splash = Host.follow(intro, AdSplash.class);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_download).getVisibility());
		splash.findViewById(R.id.btn_download).performClick();
		assertEquals(AdHelper.downloadUrl, shadowOf(splash).getNextStartedActivity().getDataString());
		assertTrue(splash.isFinishing());
		// This splash came from the start screen rather than from exit, so closing it must not
		// kill the process.
		assertFalse("not in exit mode", ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void startScreenAdCounterCountsEachStartAndResetsOnlyWithAnImage() throws Exception {
		Host.menu();
		SharedPreferences keys = SLDemoApplication.keyPreferences;
		// Without a served image, each intro start only adds one to the counter: 1, 2, 3, 4.
		for (int start = 1; start <= 4; start++) {
			Robolectric.buildActivity(GameIntro.class).setup();
			assertEquals(start, keys.getInt("gamead_notshow_counter", -1));
		}
		// With an image served, the next start resets the counter to 0 and the one after counts it
		// to 1 again.
		serveSplashImage();
		Robolectric.buildActivity(GameIntro.class).setup();
		assertEquals(0, keys.getInt("gamead_notshow_counter", -1));
		Robolectric.buildActivity(GameIntro.class).setup();
		assertEquals(1, keys.getInt("gamead_notshow_counter", -1));

		// With no counter stored and playCounter at 2, the intro still resets the counter to 0 on
		// this first start.
		keys.edit().remove("gamead_notshow_counter").putInt("playCounter", 2).commit();
		Robolectric.buildActivity(GameIntro.class).setup();
		assertEquals("a player of two runs sees it at once", 0, keys.getInt("gamead_notshow_counter", -1));
	}
}
