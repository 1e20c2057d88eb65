/*
 * Opens GameOver directly, with a chosen score and four kills, after the launcher has started the
 * program so its shared preferences exist. The best score is kept in the package-named
 * preferences, and the rated flag in SLDemoApplication.keyPreferences. The tests seed both and
 * read them back.
 */
package com.ralletra.game.etalient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game-over screen's best score and its rate popup. */
@RunWith(RobolectricTestRunner.class)
public class GameOverTest {
	private SharedPreferences scores;
	private SharedPreferences keys;

	@Before
	public void startProgram() {
		Host.menu();
		scores = RuntimeEnvironment.getApplication().getSharedPreferences("com.ralletra.game.etalient", 0);
		keys = SLDemoApplication.keyPreferences;
	}

	/**
	 * Builds GameOver with the same score and killnum extras that GameHandler sends.
	 */
	private static GameOver over(int score) {
		Intent end = new Intent(RuntimeEnvironment.getApplication(), GameOver.class)
				.putExtra("score", score).putExtra("killnum", 4);
		return Robolectric.buildActivity(GameOver.class, end).setup().get();
	}

	/**
	 * The best score as shown, with the M suffix.
	 */
	private static String best(GameOver over) {
		return ((TextView) over.findViewById(R.id.tv_high_score)).getText().toString();
	}

	@Test
	public void bestScoreIsKeptUntilBeaten() {
		// A stored 500 beats 300, so 500 stays shown and stored; a later 600 replaces it.
		scores.edit().putInt("com.ralletra.game.etalient.best", 500).commit();
		GameOver over = over(300);
		assertTrue(Host.banner(over, R.id.ad_layout) instanceof AdView);
		assertEquals("500M", best(over));
		assertEquals(500, scores.getInt("com.ralletra.game.etalient.best", 0));
		assertEquals("600M", best(over(600)));
		assertEquals(600, scores.getInt("com.ralletra.game.etalient.best", 0));
	}

	@Test
	public void exitBelowABestOf700ClosesWithoutAsking() {
		// With a best below 700, exit finishes at once and rateWindow is never created.
		GameOver over = over(699);
		over.findViewById(R.id.Button03).performClick();
		assertNull(over.rateWindow);
		assertTrue(over.isFinishing());
	}

	@Test
	public void ratePopupAsksOnFirstAndEveryFourthExitUntilRated() {
		// A best of 700 qualifies for the popup. The first exit shows it and waits for an answer,
		// and exits 2 to 4 close at once.
		scores.edit().putInt("com.ralletra.game.etalient.best", 700).commit();
		GameOver over = over(10);
		over.findViewById(R.id.Button03).performClick();
		assertTrue(over.rateWindow.isShowing());
		assertFalse(over.isFinishing());
		over.rateWindow.getContentView().findViewById(R.id.btn_cancel).performClick();
		assertFalse(over.rateWindow.isShowing());
		assertTrue(over.isFinishing());

		for (int exit = 2; exit <= 4; exit++) {
			over = over(10);
			over.findViewById(R.id.Button03).performClick();
			assertNull(over.rateWindow);
			assertTrue(over.isFinishing());
		}

		// The fifth exit asks again. Rating stores keyultimateratet and opens the store page, and
		// after that no exit creates the popup.
		over = over(10);
		over.findViewById(R.id.Button03).performClick();
		assertTrue("fifth exit asks again", over.rateWindow.isShowing());
		over.rateWindow.getContentView().findViewById(R.id.btn_rate).performClick();
		assertTrue(keys.getBoolean("keyultimateratet", false));
		assertEquals("market://details?id=com.ralletra.game.etalient",
				shadowOf(over).getNextStartedActivity().getDataString());
		assertFalse(over.rateWindow.isShowing());
		assertTrue(over.isFinishing());

		over = over(10);
		over.findViewById(R.id.Button03).performClick();
		assertNull("rated: never asks again", over.rateWindow);
		assertTrue(over.isFinishing());
	}
}
