/*
 * Plays a short sprite-sheet effect pinned to a PlayerSprite at a fixed offset. update() waits
 * startDelay ticks, then advances a frame every frameDelay + 1 ticks and finishes once frame
 * passes loopCount, so frames 0..4 show. For example, with a delay of 4 it finishes at update 29.
 * draw() re-reads the owner's position each call so the effect follows it, and draws only while
 * the owner's mode is 1. Each 100-px source frame is drawn at 80x80.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

public final class TrailEffect extends FrameAnimation {
	private int ticks;
	private int offsetX, offsetY, startDelay, loopCount=4, frameWidth = 100, sourceHeight = 100, drawWidth =80, drawHeight=80;
	private Bitmap image;
	private PlayerSprite owner;
	private long startTime = System.currentTimeMillis();
	public TrailEffect(int dx, int dy, int delay, PlayerSprite o) {
		super(o.getX()+dx, o.getY()+dy);
		offsetX = dx;
		offsetY = dy;
		tick = 0; 
		frameDelay = 4;
		startDelay = delay;
		frame = 0;
		owner = o;
		image = SLDemoApplication.storage.getBitmap("2130837544");
	}
	@Override
	public final void update() {
		ticks++;
		if (ticks > startDelay) {
			tick++;
			if (tick > frameDelay) {
				frame++;
				tick = 0;
				if (frame > loopCount) {
					finished = true;
				}
			}
		}
	}
	@Override
	public final void draw(Canvas canvas) {
		try {
			if (!finished) {
				if (ticks > startDelay && owner.mode == 1) {
					x = owner.getX()+offsetX;
					y = owner.getY()+offsetY;
					Rect src = new Rect(frame*frameWidth, 0, (frame+1)*frameWidth, sourceHeight);
					Rect dst = new Rect(x, y, x + drawWidth, y + drawHeight);
					drawBitmap(canvas, image, src, dst);
				}
			}
		}
		catch (Exception ex) {
			
		}
	}
	@Override
	protected final void finalize() {
		image = null;
	}
}
