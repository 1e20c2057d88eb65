/*
 * A player shot that starts at the gun muzzle, x + 110 and y + 28 from the player, and moves right
 * a fixed 15 pixels per update. During its first three ticks it also draws a muzzle flash at the
 * player's current position. It counts as visible only while x is at most 569. destroy and the
 * first consume both set x to 579, which takes it out of view from then on. Its damage is copied
 * from the shared config when it is built.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class Dart extends Sprite {
    private int ticks = 0;
    private int flashLimit = 3;
    private Bitmap bulletImage;
    private Bitmap flashImage;
    private int maxFrames;
    private int phase;
    private Player anchor;

    public Dart(Bitmap bulletImage, Bitmap flashImage, Player player) {
        this.bulletImage = bulletImage;
        this.flashImage = flashImage;
        this.x = player.getX() + 110;
        this.y = player.getY() + 28;
        this.maxFrames = 3;
        this.phase = 0;
        this.anchor = player;
        setWidth(30);
        setHeight(8);
        setInsets(1, 1, 1, 1);
        // The damage follows the level's shotDamage from the shared config.
        this.damage = GameWorld.config.shotDamage;
        setSlot(Sprite.SLOT_DART);
    }

    @Override
    public final void update() {
        // The speed does not depend on difficulty; a dart starting at x = 110 is at 560 after 30
        // updates and past 569 after 31.
        this.x += 15;
        this.ticks++;
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            // Uses the same 569 limit as isVisible, so a dart moved to 579 by destroy or consume
            // is no longer drawn.
            if (this.x <= 569) {
                Rect rect = new Rect(0, 0, 30, 8);
                Rect rect2 = new Rect(this.x, this.y, this.x + 30, this.y + 8);
                drawBitmap(canvas, this.bulletImage, rect, rect2);
            }
            // muzzle flash for the first few ticks
            if (this.ticks < this.flashLimit) {
                Rect rect = new Rect(0, 0, 35, 55);
                // The flash is placed from the anchor's current position, not the dart's, so it
                // stays at the gun while the dart flies on.
                int nX = this.anchor.getX() + 110 + 11;
                int nY = (this.anchor.getY() + 28) - 24;
                Rect rect2 = new Rect(nX, nY, nX + 35, nY + 55);
                drawBitmap(canvas, this.flashImage, rect, rect2);
            }
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public final int getRight() {
        return 30 + this.x;
    }

    @Override
    public final void destroy() {
        this.x = 579;
    }

    @Override
    public final void consume() {
        // Only the first consume sets consumed and moves the dart away; later calls do nothing.
        if (!this.consumed) {
            this.consumed = true;
            this.x = 579;
        }
    }

    @Override
    public final int getDamage() {
        return this.damage;
    }

    @Override
    public final boolean isVisible() {
        if (getX() <= 569) {
            return true;
        }
        return false;
    }

    @Override
    protected final void finalize() {
        this.bulletImage = null;
        this.flashImage = null;
    }
}
