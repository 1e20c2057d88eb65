package com.ralletra.game.etalient.entity;

import android.graphics.Point;
import android.graphics.Rect;

// Converts between the 569x320 design resolution and the actual screen size.
public abstract class ScreenScale {

	private static final int DESIGN_WIDTH = 569;
	private static final int DESIGN_HEIGHT = 320;
	public static int screenWidth, screenHeight; 
	private static int offsetX, offsetY;
	private static Point tmpPoint = new Point();
	private static Rect tmpRect = new Rect();
	private static Point tmpPointB = new Point();
	
	/**
	 * Offsets are cleared here and never set to anything else.
	 */
	public static void setScreenSize(int w, int h) {
		offsetX = offsetY = 0;
		screenWidth = w; 
		screenHeight = h;
	}
	public static float getScaleX() {
		return 1.0f * screenWidth / DESIGN_WIDTH;
	}
	public static float getScaleY() {
		return 1.0f * screenHeight / DESIGN_HEIGHT;
	}
	/**
	 * The design size scaled to the screen: the screen size apart from float rounding.
	 */
	public static int getScaledWidth() {
		return (int) (DESIGN_WIDTH * getScaleX());
	}
	public static int getScaledHeight() {
		return (int) (DESIGN_HEIGHT * getScaleY());
	}
	/**
	 * Screen to design: divides by the scale. Example: on a 1138-wide screen, x 569 maps to 284.
	 */
	public static int scaleX(int x) {
		return (int) (x * 1.0f / getScaleX());
	}
	public static int scaleY(int y) {
		return (int) (y * 1.0f / getScaleY());
	}
	/**
	 * Design to screen. Returns one shared Rect that the next call overwrites, so copy it before
	 * scaling again; this is not thread-safe.
	 */
	public static Rect scaleRect(Rect rect) {
		tmpRect.set((int)(rect.left * getScaleX()), (int)(rect.top * getScaleY()), (int)(rect.right * getScaleX()), (int)(rect.bottom * getScaleY()));
		return tmpRect;
	}
}
