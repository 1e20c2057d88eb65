/*
 * A 30 by 30 enemy shot spawned just left of and below its source enemy, at x - 9 and y + 11.
 * While visible it slides left by the configured shotSpeed each update and is marked done once
 * fully past the left edge. Touching the player marks it done and passes lifeChange -1 to
 * adjustLives. destroy instead plays a sound and sets the animating state, which Sprite.draw turns
 * into a hit animation that ends in the done state.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

public final class Crate extends Sprite {
    private Bitmap image;
    private int frame;
    private int frameTick2;
    private int frameDelay2;
    private Enemy source;
    private int lifeChange;

    public Crate(Bitmap image, Enemy source) {
        this.image = image;
        this.x = source.getX() - 9;
        this.y = source.getY() + 11;
        this.frame = 1;
        this.frameDelay2 = 3;
        this.frameTick2 = 0;
        this.source = source;
        setWidth(30);
        setHeight(30);
        setInsets(0, 0, 0, 0);
        setState(Sprite.STATE_VISIBLE);
        this.lifeChange = -1;
        setSlot(Sprite.SLOT_CRATE);
    }

    @Override
    public final void update() {
        if (getState() == Sprite.STATE_VISIBLE) {
            // Horizontal step comes from the shared config's shotSpeed, so it changes with
            // level.
            this.x -= GameWorld.config.shotSpeed;
            // getRight below zero means the whole 30-pixel box is off screen; for example x = -31
            // gives a right edge of -1.
            if (getRight() < 0) {
                setState(Sprite.STATE_DONE);
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            if (isVisible()) {
                Rect rect = new Rect(0, 0, 30, 30);
                Rect rect2 = new Rect(this.x, this.y, this.x + 30, this.y + 30);
                drawBitmap(canvas, this.image, rect, rect2);
            }
            // Runs after the image draw so the inherited hit animation plays while the state is
            // animating; in that state isVisible is false, so only the animation is drawn.
            super.draw(canvas);
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public final void onHit(Player player) {
        setState(Sprite.STATE_DONE);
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
