/*
 * A player shot that leaves the gun at x + 113 and y + 21 from the player, at one of seven random
 * angles. It moves 5 pixels a tick along that angle and alternates between two 22-pixel frames. It
 * counts as visible only within the screen width and a band a little beyond the top and bottom,
 * using ScreenScale. destroy and the first consume both push x past the width, which hides it. Its
 * damage is copied from the shared config when it is built.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class Spark extends Sprite {
    private Bitmap image;
    private int frame;
    private int frameMax;
    private int ticks;
    private int angle;
    private Player anchor;
    // launch angles in degrees
    private static int[] ANGLES = {30, 20, 10, 0, -30, -20, -10};

    public Spark(Bitmap image, Player player) {
        this.image = image;
        this.x = player.getX() + 113;
        this.y = player.getY() + 21;
        this.frameMax = 3;
        this.ticks = 0;
        this.frame = 0;
        this.angle = ANGLES[GameWorld.random.nextInt(7)];
        this.anchor = player;
        setWidth(22);
        setHeight(22);
        setInsets(1, 1, 1, 1);
        this.damage = GameWorld.config.shotDamage;
        setSlot(Sprite.SLOT_SPARK);
    }

    @Override
    public final void update() {
        // Positive angles move up because y is decreased. Each coordinate is truncated to int, so
        // at 30 degrees from (100, 100) the next position is (104, 97), from 104.33 and 97.5.
        this.x = (int) (this.x + Math.cos(Math.toRadians(this.angle)) * 5.0d);
        this.y = (int) (this.y - Math.sin(Math.toRadians(this.angle)) * 5.0d);
        this.ticks++;
        // The frame changes on the 4th update after the last change and wraps past 1, so frames 0
        // and 1 swap every 4 ticks.
        if (this.ticks > this.frameMax) {
            this.frame++;
            this.ticks = 0;
            if (this.frame > 1) {
                this.frame = 0;
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            if (this.x <= ScreenScale.screenWidth) {
                Rect rect = new Rect(this.frame * 22, 0, (this.frame + 1) * 22, 22);
                Rect rect2 = new Rect(this.x, this.y, this.x + 22, this.y + 22);
                drawBitmap(canvas, this.image, rect, rect2);
            }
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public final int getRight() {
        return 22 + this.x;
    }

    @Override
    public final void destroy() {
        this.x = ScreenScale.screenWidth + 10;
    }

    @Override
    public final void consume() {
        if (!this.consumed) {
            this.consumed = true;
            this.x = ScreenScale.screenWidth + 10;
        }
    }

    @Override
    public final int getDamage() {
        return this.damage;
    }

    @Override
    public final boolean isVisible() {
        // The limits -27 and screenHeight + 27 (22 + 5) let a 22-pixel spark pass fully beyond the
        // top or bottom edge before it stops counting as visible.
        if (this.x > ScreenScale.screenWidth || this.y < -27 || this.y > ScreenScale.screenHeight + 22 + 5) {
            return false;
        }
        return true;
    }

    @Override
    protected final void finalize() {
        this.image = null;
    }
}
