/*
 * A beam sprite 569 px long, anchored 124 px right of and 13 px below the player and re-read on
 * every draw so it follows the player. update advances the beam frame every three calls. The beam
 * is visible for frames 1 to 4 and reports finished from frame 5. A small blink image near the
 * beam's origin is drawn on alternate updates regardless of the beam frame. Collisions deal damage
 * 2, destroy does nothing, and consume only sets the consumed flag.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class WaveEffect extends Sprite {
    private int spareLimit = 3;
    private Bitmap blinkImage;
    private Player player;
    private int blinkTick = 0;
    private Bitmap waveImage;
    private int frameDelay;
    private int frameTick;
    private int frame;

    public WaveEffect(Bitmap waveImage, Bitmap blinkImage, Player player) {
        this.waveImage = waveImage;
        this.blinkImage = blinkImage;
        this.player = player;
        this.x = player.getX() + 124;
        this.y = player.getY() + 13;
        this.frameDelay = 3;
        this.frameTick = 0;
        this.frame = 1;
        this.setWidth(569);
        this.setHeight(35);
        this.setInsets(0, 1, 5, 1);
        this.damage = 2;
        this.setSlot(SLOT_WAVE);
    }

    @Override
    public final void update() {
        ++this.frameTick;
        ++this.blinkTick;
        // frame starts at 1 and frameTick at 0, so frames 1 to 4 each last three updates and the
        // 12th update reaches frame 5, ending the beam.
        if (this.frameTick >= this.frameDelay) {
            this.frameTick = 0;
            ++this.frame;
        }

    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            Rect src;
            Rect dst;
            if (this.frame <= 4) {
                this.x = this.player.getX() + 124;
                this.y = this.player.getY() + 13;
                // Two images alternate: odd frames take source columns 0 to 569 and even frames
                // columns 569 to 1138.
                src = new Rect(((this.frame - 1) % 2) * 569, 0, ((this.frame - 1) % 2 + 1) * 569, 35);
                dst = new Rect(this.x, this.y, this.x + 569, this.y + 35);
                drawBitmap(canvas, this.waveImage, src, dst);
            }

            // blinkTick is 1 after the first update, so the blink shows before any update and then
            // on every second update. It keeps blinking after the beam frames end, for as long as
            // draw is still called.
            if (this.blinkTick % 2 == 0) {
                // Always the second 35 px column of the blink image, placed 15 px left of and 10
                // px above the beam origin.
                src = new Rect(35, 0, 70, 55);
                int left = this.player.getX() + 124 - 15;
                int top = this.player.getY() + 13 - 10;
                dst = new Rect(left, top, left + 35, top + 55);
                drawBitmap(canvas, this.blinkImage, src, dst);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final boolean isVisible() {
        return this.frame <= 4;
    }

    @Override
    protected final void finalize() {
        this.waveImage = null;
        this.blinkImage = null;
    }

    /**
     * Left empty, so a collision does not remove or change the beam; it ends when its frames run
     * out.
     */
    @Override
    public final void destroy() {
    }

    @Override
    public final void consume() {
        if (!this.consumed) {
            this.consumed = true;
        }

    }

    @Override
    public final int getDamage() {
        return this.damage;
    }

    @Override
    public final boolean isFinished() {
        return this.frame > 4;
    }
}
