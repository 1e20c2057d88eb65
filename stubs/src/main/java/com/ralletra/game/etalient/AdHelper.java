/*
 * Stand-in for the in-game ad module's client. No ad server can be had here, so it answers as one
 * that has served nothing: not online, no ad ready, no player id, no splash image and no more-games
 * page. Store links point at this game's store page. The served values are the static fields below;
 * they start empty.
 */
package com.ralletra.game.etalient;

import java.io.File;

final class AdHelper {
	private static final String MARKET_URL = "market://details?id=com.ralletra.game.etalient";

	static int adIndex = -1;
	static String adUrl = "";
	static String splashImagePath = "";
	static String moreGameUrl = "";
	static String downloadUrl = "";

	private AdHelper() {
	}

	/** Starts loading ads off the main thread. */
	static void init() {
		new InitThread().start();
	}

	static boolean isOnline() {
		return false;
	}

	static boolean isAdReady(int index) {
		return false;
	}

	static String loadAd(int index) {
		return "";
	}

	static void loadAdNow() {
	}

	static String fetchPlayerId() {
		return "";
	}

	static boolean hasSplashImage() {
		return splashImagePath.length() > 0 && new File(getImageFile(splashImagePath)).isFile();
	}

	static String getSplashImagePath() {
		return splashImagePath;
	}

	static String getImageFile(String path) {
		return new File(path).getAbsolutePath();
	}

	static String getDownloadUrl() {
		return downloadUrl;
	}

	static String getMoreGameUrl() {
		return moreGameUrl;
	}

	static String getMarketUrl() {
		return MARKET_URL;
	}

	static String getFallbackUrl() {
		return MARKET_URL;
	}

	static boolean isValidUrl(String url) {
		return url != null && url.matches("https?://[^\\s/?#]+[^\\s]*");
	}

	static void recordClick() {
	}

	static void releaseAds() {
	}

	static void showAds() {
	}
}
