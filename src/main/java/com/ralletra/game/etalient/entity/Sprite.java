/*
 * Adds to Entity a slot number naming the kind of sprite, a lifecycle state, damage and a consumed
 * flag. It also gives default hooks for hits, destruction and consumption. Its draw plays a hit
 * animation from a shared image while the state is STATE_ANIMATING and then sets STATE_DONE.
 * Subclasses that call super.draw after their own drawing, as Crate and Wisp do, show this
 * animation after destroy.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

public class Sprite extends Entity {
    public static int SLOT_DART = 1;
    public static int SLOT_WAVE = 2;
    public static int SLOT_EXPLOSION = 3;
    public static int SLOT_DART2 = 4;
    public static int SLOT_COLLECTIBLE = 5;
    public static int SLOT_CRATE = 6;
    public static int SLOT_MISSILE = 7;
    public static int SLOT_WISP = 8;
    public static int SLOT_BANNER = 9;
    public static int SLOT_BULLET = 10;
    public static int SLOT_SPARK = 11;
    /**
     * The sprite's own states; their numbers overlap the first three slots.
     */
    public static int STATE_VISIBLE = 1;
    public static int STATE_ANIMATING = 2;
    public static int STATE_DONE = 3;
    /**
     * Starts at 0, none of the named states, until setState runs; Dart, Spark and Explosion never
     * call it and override isVisible instead.
     */
    private int state;
    public int damage;
    public boolean consumed = false;
    private int slot;
    private int frameTick = 0;
    private int frameDelay = 4;
    private int frameIndex = 0;

    public final void setSlot(int slot) {
        this.slot = slot;
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // plays the hit animation, then marks the sprite as done
            if (this.state == STATE_ANIMATING) {
                this.frameTick++;
                // Progress counts draw calls, not updates. Frame 0 shows for 3 draws and frames 1
                // to 3 for 4 each; on the 16th draw the index passes 3, the state becomes done and
                // nothing is drawn.
                if (this.frameTick >= this.frameDelay) {
                    this.frameIndex++;
                    this.frameTick = 0;
                    if (this.frameIndex > 3) {
                        this.state = STATE_DONE;
                        return;
                    }
                }
                Rect rect = new Rect(this.frameIndex * 70, 0, (this.frameIndex + 1) * 70, 55);
                Rect rect2 = new Rect(this.x, this.y, this.x + 70, this.y + 55);
                drawBitmap(canvas, SLDemoApplication.enemyBulletHitImage, rect, rect2);
            }
        } catch (Exception e) {
        }
    }

    public void onHit(Player player) {
    }

    public void destroy() {
    }

    public final void setState(int state) {
        this.state = state;
    }

    public void consume() {
    }

    public int getDamage() {
        return 1;
    }

    public boolean isFinished() {
        return true;
    }

    public boolean isVisible() {
        // Default visibility follows state; Dart, Spark and Explosion replace it with position or
        // frame tests.
        return this.state == STATE_VISIBLE;
    }

    public final int getSlot() {
        return this.slot;
    }

    public final void moveOffscreen() {
        // Puts the right edge 4 pixels left of zero; width 30 gives x = -34 and a right edge of
        // -4.
        this.x = -getWidth() - 4;
    }

    public final int getState() {
        return this.state;
    }
}
