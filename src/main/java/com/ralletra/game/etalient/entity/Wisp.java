/*
 * An enemy shot placed at a given point. On each update its two-frame animation advances, and
 * while visible it moves left by the configured shotSpeed, then it is marked done once fully past
 * the left edge. On contact with the player it is marked done and passes -1 to adjustLives.
 * destroy plays a sound and sets the animating state, so the super.draw call in draw then plays
 * Sprite's hit animation.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

/**
 * Enemy shot drifting left at the level's shotSpeed, alternating between frames 1 and 2.
 */
public final class Wisp extends Sprite {
    private Bitmap image;
    private int frame;
    private int frameMax;
    private int ticks;
    private int lifeChange;

    public Wisp(Bitmap image, int x, int y) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.frame = 1;
        this.frameMax = 3;
        this.ticks = 0;
        this.frame = 1;
        setWidth(30);
        setHeight(30);
        setInsets(0, 0, 0, 0);
        setState(Sprite.STATE_VISIBLE);
        this.lifeChange = -1;
        setSlot(Sprite.SLOT_WISP);
    }

    @Override
    public final void update() {
        this.ticks++;
        // The frame swaps between 1 and 2 every 4 updates. This happens before the state check, so
        // it keeps stepping in any state.
        if (this.ticks > this.frameMax) {
            this.ticks = 0;
            this.frame++;
            if (this.frame > 2) {
                this.frame = 1;
            }
        }
        if (getState() == Sprite.STATE_VISIBLE) {
            this.x -= GameWorld.config.shotSpeed;
            if (getRight() < 0) {
                setState(Sprite.STATE_DONE);
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            if (isVisible()) {
                // Frame 1 reads source x 0 to 30 and frame 2 reads 30 to 60 of the sheet.
                Rect rect = new Rect((this.frame - 1) * 30, 0, this.frame * 30, 30);
                Rect rect2 = new Rect(this.x, this.y, this.x + 30, this.y + 30);
                drawBitmap(canvas, this.image, rect, rect2);
            }
            super.draw(canvas);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onHit(Player player) {
        setState(Sprite.STATE_DONE);
        // lifeChange is always -1, so each contact passes -1 to adjustLives after the shot is
        // marked done.
        player.adjustLives(this.lifeChange);
    }

    @Override
    public final void destroy() {
        SLDemoApplication.settings.playEffect(15);
        setState(Sprite.STATE_ANIMATING);
    }

    @Override
    protected final void finalize() {
        this.image = null;
    }
}
