/*
 * A wide blast attached to the player's gun that follows the player on every draw and steps
 * through 275-pixel cells of a sheet. update advances one frame every holdTicks ticks. Frames 2
 * and 3 repeat maxLoops more times, then frames 4 to 6 play faster while the hit box shrinks from
 * the right. isVisible and isFinished both turn on frame passing 6. A flash from a second sheet is
 * drawn on every even totalTicks.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class Explosion extends Sprite {
    private Bitmap sheet;
    private Bitmap flashSheet;
    private Player anchor;
    private int frame;
    private int holdTicks;
    private int maxLoops = 3;
    private int ticks = 0;
    private int totalTicks = 0;
    private int loops = 0;

    public Explosion(Bitmap sheet, Bitmap flashSheet, Player player) {
        this.sheet = sheet;
        this.flashSheet = flashSheet;
        this.anchor = player;
        this.x = player.getX() + 120;
        this.y = player.getY() - 13;
        this.frame = 1;
        this.holdTicks = 3;
        this.ticks = 0;
        setWidth(275);
        setHeight(85);
        setInsets(0, 2, 2, 2);
        this.damage = 2;
        setSlot(Sprite.SLOT_EXPLOSION);
    }

    @Override
    public final void update() {
        this.ticks++;
        this.totalTicks++;
        if (this.ticks >= this.holdTicks) {
            this.ticks = 0;
            // Order with maxLoops 3: frames 1, 2, 3, 2, 3, 2, 3, 2, 3 at 3 ticks each, 27 ticks in
            // all, then 4, 5 and 6 at 2 ticks each. Frame 7 arrives on update 33, and the blast is
            // then finished.
            this.frame++;
            // frames 2-3 repeat a few times before the blast fades out
            if (this.frame > 3 && this.loops < this.maxLoops) {
                this.frame = 2;
                this.loops++;
            }
            if (this.frame == 4) {
                this.holdTicks = 2;
                // The right insets of 68 and then 137 cut the 275-wide hit box to 207 and then
                // 138. The top and bottom insets cut the height of 85 to 43 and then 29.
                setInsets(0, 21, 68, 21);
            } else if (this.frame == 5) {
                this.holdTicks = 2;
                setInsets(0, 28, 137, 28);
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            if (this.frame <= 6) {
                this.x = this.anchor.getX() + 120;
                this.y = this.anchor.getY() - 13;
                // Frame n reads source x from (n - 1) * 275 to n * 275, so frame 6 reads from 1375
                // to 1650.
                Rect rect = new Rect((this.frame - 1) * 275, 0, this.frame * 275, 85);
                Rect rect2 = new Rect(this.x, this.y, this.x + 275, this.y + 85);
                drawBitmap(canvas, this.sheet, rect, rect2);
            }
            if (this.totalTicks % 2 == 0) {
                Rect rect = new Rect(70, 0, 105, 55);
                int nX = this.anchor.getX() + 120 - 7;
                int nY = (this.anchor.getY() - 13) + 15;
                Rect rect2 = new Rect(nX, nY, nX + 35, nY + 55);
                drawBitmap(canvas, this.flashSheet, rect, rect2);
            }
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final void consume() {
        // Only the first call sets consumed.
        if (!this.consumed) {
            // Only the flag changes; unlike Dart and Spark, the blast is not moved away when
            // consumed.
            this.consumed = true;
        }
    }

    @Override
    public final int getDamage() {
        return this.damage;
    }

    @Override
    public final boolean isFinished() {
        if (this.frame > 6) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isVisible() {
        if (this.frame <= 6) {
            return true;
        }
        return false;
    }

    @Override
    protected final void finalize() {
        this.sheet = null;
        this.flashSheet = null;
    }
}
