/*
 * Draws the HUD each frame straight from engine.player's values, so it keeps no per-tick state.
 * The order is progress digits, lives, score bar, boost row, nuke bar and count, weapon icon,
 * pause icon, then the panel. After those come the pad at its current corner and the nuke and
 * boost buttons, each drawn only when the player has any. Fixed screen points are looked up by id
 * through getX, getY, getLabelX and getLabelY, and start, nextOffset and isSettled share one call
 * counter.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

/**
 * HUD drawn over the playfield: score, lives, bars, nukes, boosts, weapon icon and buttons.
 */
public final class ScoreBoard extends Entity {
	private boolean finished;
	/**
	 * restLeft and restTop hold the pad's rest corner (40, 220); padLeft and padTop hold its
	 * current corner, which setOrigin moves.
	 */
	private int counter, targetCount, restTop, padLeft, restLeft, pauseX, pauseY, panelOffset, rowTop, frameCount;
	private GameWorld engine;
	private Bitmap hudBitmap, padBitmap, iconBitmap;
	private Paint paint; 
	private int buttonsY, buttonsX, padTop, centerY, centerX, bombX, bombY;
	/**
	 * Worked values: pad centre (80, 260), slotX 300, slotY 220, slotCenter 140, slotOffset 20.
	 */
	public int padCenterX, padCenterY, slotX, slotY, slotCenter, slotOffset;
	public ScoreBoard(GameWorld engine) {
		rowTop = 5;
		paint = new Paint();
		pauseX = 12;
		pauseY = 8;
		panelOffset = 50;
		counter = 0;
		finished = false;
		targetCount = 0;
		frameCount = 0;
		this.engine = engine;
		hudBitmap = SLDemoApplication.moveBorderImage;
		padBitmap = SLDemoApplication.moveButtonImage;
		iconBitmap = SLDemoApplication.fireButtonImage;
		restLeft = 40;
		padLeft = 40;
		restTop = 220;
		padTop = restTop;
		centerY = restTop+40;
		centerX = restLeft+40;
		padCenterX = centerX;
		padCenterY = centerY;
		slotX = restTop + 80;
		slotY = restTop;
		slotCenter = restLeft + 80 + (40/2);
		slotOffset = restLeft - (40/2);
		buttonsX = 469;
		buttonsY = 250;
		bombX = 184;
		bombY = 80;
	}
    /**
     * Takes the touch point as (y, x) and centres the 80 px pad on it.
     */
    public final void setOrigin(int y, int x) {
        padTop = y - 40;
        padLeft = x - 40;
    }
	/**
	 * Each digit d takes source x d*8 of the glyph strip, so '7' reads 56..64. The bar fill
	 * stretches source x 46..90 into x 321 to left + chunkSize. For example, a ratio of 0.5 gives
	 * a chunk of 22 and a fill from 321 to 342.
	 */
	private void drawRow(Canvas canvas, int y) {
		Rect src = new Rect(18, 0, 18 + 18, 22);
		Rect dst = new Rect(280, y, 280 + 18, y + 22);
		drawBitmap(canvas, SLDemoApplication.nuclearSmallImage, src, dst);
		String txt = String.format("%d", engine.player.getBoosts());
		for (int i = 0; i < txt.length(); i++) {
			int digit = Integer.parseInt(txt.substring(i, i + 1)) * 8;
			src = new Rect(digit, 0, digit + 8, 13);
			dst = new Rect(305 + (i * 10), y + 5, 305 + (i * 10) + 8, (y + 5) + 13);
			drawBitmap(canvas, SLDemoApplication.greenNumsImage, src, dst);
		}
		src = new Rect(0, 0, 45, 14);
		dst = new Rect(320, y + 3,365, (y + 3) + 14);
		drawBitmap(canvas, SLDemoApplication.nuclearBarImage, src, dst);
		y = y + 3;
		int left = 320;
		float ratio = engine.player.getBoostRatio();
		int chunkSize = (int)(45 * ratio);
		src.set(46, 0, 45 + 45, 14);
		dst.set(left + 1, y, left + chunkSize, y + 14);
		drawBitmap(canvas, SLDemoApplication.nuclearBarImage, src, dst);
	}
	/**
	 * Lookups by id: 1 the pad at rest, 2 the buttons, 3 the pause icon, 7 the bomb; all other ids
	 * give 0.
	 */
	public final int getX(int id) {
		int pos = 0;
		if (id == 1) {
			pos = restLeft;
		} else if (id == 2) {
			pos = buttonsX;
		} else if (id == 3) {
			pos = pauseX;
		} else if (id == 7) {
			pos = bombX;
		}
		return pos;
	}
	/**
	 * Same ids as getX, giving the top edges.
	 */
	public final int getY(int id) {
		int pos = 0;
		if (id == 1) {
			pos = restTop;
		} else if (id == 2) {
			pos = buttonsY;
		} else if (id == 3) {
			pos = pauseY;
		} else if (id == 7) {
			pos = bombY;
		}
		return pos;
	}
	/**
	 * Far-corner points for the same ids, for example id 1 gives 120 and id 2 gives 529; any other
	 * id gives 0.
	 */
	public final int getLabelX(int id) {
		int pos = 0;
		if (id == 1) {
			pos = restLeft + 80;
		} else if (id == 2) {
			pos = buttonsX + 60;
		} else if (id == 3) {
			pos = pauseX + 15;
		} else if (id == 7) {
			pos = bombX + 200;
		}
		return pos;
	}
	/**
	 * For example, id 1 gives 300, id 2 gives 310, id 3 gives 24 and id 7 gives 125.
	 */
	public final int getLabelY(int id) {
		int pos = 0;
		if (id == 1) {
			pos = restTop + 80;
		} else if (id == 2) {
			pos = buttonsY + 60;
		} else if (id == 3) {
			pos = pauseY + 16;
		} else if (id == 7) {
			pos = bombY + 45;
		}
		return pos;
	}
	@Override
	public final void update() {
	}
	@Override
	public final void draw(Canvas buffer) {
		try {
			String txt = String.format("%d", engine.player.getProgress());
			// Right-aligns the progress count so its last digit ends near x 542: 4 digits start at
			// 504.
			int basePos = 544 - txt.length() * 10;
			for (int i = 0; i < txt.length(); i++) {
				int digit = Integer.parseInt(txt.substring(i, i + 1)) * 8;
				Rect src = new Rect(digit, 0, digit + 8, 13);
				Rect dst = new Rect(basePos + (i * 10), rowTop+8, basePos + (i * 10) + 8, (rowTop+8) + 13);
				drawBitmap(buffer, SLDemoApplication.blueNumsImage, src, dst);
			}
			drawBitmapAt(buffer, SLDemoApplication.roleHeadImage, panelOffset + 332, rowTop, null);
			txt = String.format("%d", engine.player.getLives());
			for (int i = 0; i < txt.length(); i++) {
				int digit = Integer.parseInt(txt.substring(i, i + 1)) * 8;
				Rect src = new Rect(digit, 0, digit + 8, 13);
				Rect dst = new Rect(panelOffset + 332 + 34 + 5 + (i * 10), rowTop + 8, panelOffset + 332 + 34 + 5 + (i * 10) + 8, (rowTop+8) + 13);
				drawBitmap(buffer, SLDemoApplication.greenNumsImage, src, dst);
			}			
			int left = panelOffset + 60;
			int max = 45;
			int top = rowTop + 3;
			int score = engine.player.getScore();
			// The bar is skipped while score is 0 or less; maxScore of 0 gives an infinite ratio,
			// and the int cast then makes a full-size fill.
			if (score > 0) {
				Rect src = new Rect(0, 0, max, 14);
				Rect dst = new Rect(left, top, left + max, top + 14);
				drawBitmap(buffer, SLDemoApplication.weaponBarImage, src, dst);
				float ratio = (float)score / (float)engine.player.maxScore;
				int chunkSize = (int)(max * ratio);
				src.set(46, 0, max + max, 14);
				dst.set(left + 1, top, left + chunkSize, top + 14);
				drawBitmap(buffer, SLDemoApplication.weaponBarImage, src, dst);
			}
			// The nuke bar sits at x 200, with the same frame-then-fill steps as the boost bar.
			Rect src, dst;
			drawRow(buffer, rowTop);
			left = panelOffset + 150;
			top = rowTop + 3;
			src = new Rect(0, 0, max, 14);
			dst = new Rect(left, top,left + max, top + 14);
			drawBitmap(buffer, SLDemoApplication.nuclearBarImage, src, dst);
			float ratio = engine.player.getNukeRatio();
			int chunkSize = (int)(max * ratio);
			src.set(46, 0, max + max, 14);
			dst.set(left + 1, top, left + chunkSize, top + 14);
			drawBitmap(buffer, SLDemoApplication.nuclearBarImage, src, dst);
			txt = String.format("%d", engine.player.getNukes());
			for (int i = 0; i < txt.length(); i++) {
				int digit = Integer.parseInt(txt.substring(i, i + 1)) * 8;
				src = new Rect(digit, 0, digit + 8, 13);
				dst = new Rect(panelOffset + 135 + (i * 10), rowTop+5, panelOffset + 135 + (i * 10) + 8, (rowTop+5) + 13);
				drawBitmap(buffer, SLDemoApplication.greenNumsImage, src, dst);
			}
			src = new Rect(0, 0, 18, 22);
			dst = new Rect(panelOffset + 110, rowTop, panelOffset + 110 + 18, rowTop + 22);
			drawBitmap(buffer, SLDemoApplication.nuclearSmallImage, src, dst);		
			int type = engine.player.getWeaponType();
			// Weapon type n selects the 50-px column starting at (n - 1) * 50, so type 1 reads
			// 0..50.
			src = new Rect((type-1)*50, 0, type*50, 25);
			dst = new Rect(panelOffset, rowTop, panelOffset + 50, rowTop+25);
			drawBitmap(buffer, SLDemoApplication.gunSmallImage, src, dst);
			drawBitmapAt(buffer, SLDemoApplication.pauseImage, getX(3), getY(3), null);
			// Drawn after the bars and icons, so the panel paints over any of them it overlaps.
			drawBitmapAt(buffer, SLDemoApplication.panelImage, 0, 0, null);
			frameCount++;
			paint.setAlpha(255);
			// Full alpha is set on each draw so the pad is always opaque at the corner setOrigin
			// last chose.
			drawBitmapAt(buffer, padBitmap, padLeft, padTop, paint);
			if (engine.player.getNukes() > 0) {
				// The nuke button sits at (489, 260) and the boost button at (419, 260), both
				// offset from the buttons point.
				int x = getX(2) + 20;
				int y = getY(2) + 10;
				drawBitmapAt(buffer, SLDemoApplication.nuclearButtonImage, x, y, null);
			}
			if (engine.player.getBoosts() > 0) {
				int x = getX(2) - 50;
				int y = getY(2) + 10;
				drawBitmapAt(buffer, SLDemoApplication.flyButtonImage, x, y, null);
			}
		} catch (Exception ex) {
		}
	}
	/**
	 * finished becomes true at once; the countdown of 90 calls restarts.
	 */
	public final void start() {
		finished = true;
		counter = 0;
		targetCount = 90;
	}
	public final boolean isFinished() {
		return finished;
	}
	/**
	 * Returns 0 for the first 89 calls, then grows by 8 every 3 calls: call 90 gives 8 and call 93
	 * gives 16.
	 */
	public final int nextOffset() {
		counter++;
		if (counter < targetCount) {
			return 0;
		}
		return (((counter - targetCount) / 3) + 1) * 8;
	}
	public final boolean isSettled() {
		// Each check advances the shared counter. The result first turns true at call 357 after
		// start(), when the offset reaches 720.
		int offset = nextOffset();
		return (offset >= 719);
	}
}
