/*
 * An enemy shot that starts 9 px left of and 17 px below its owner's position. While visible it
 * moves left by the configured shot speed on each update, and it sets itself done once its right
 * edge passes the left side of the screen. Touching the player marks it done and passes -2 to the
 * player's adjustLives. destroy instead plays an effect and moves it to the animating state, where
 * update no longer moves it.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

public final class Missile extends Sprite {
    private Bitmap bitmap;
    private Enemy owner;
    private int lifeChange;
    private int frameStart;
    private int frameOffset;
    private int frameEnd;

    public Missile(Bitmap bitmap, Enemy owner) {
        this.bitmap = bitmap;
        this.x = owner.getX() - 9;
        this.y = owner.getY() + 17;
        this.frameStart = 1;
        this.frameEnd = 3;
        this.frameOffset = 0;
        this.owner = owner;
        this.setWidth(26);
        this.setHeight(18);
        this.setInsets(0, 0, 0, 0);
        this.setState(STATE_VISIBLE);
        // Passed to adjustLives in onHit each time this missile reaches the player.
        this.lifeChange = -2;
        this.setSlot(SLOT_MISSILE);
    }

    @Override
    public final void update() {
        if (this.getState() == STATE_VISIBLE) {
            this.x -= GameWorld.config.shotSpeed;
            // Uses the right edge, so the missile is dropped only after its whole 26 px width has
            // left the screen.
            if (this.getRight() < 0) {
                this.setState(STATE_DONE);
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            if (this.isVisible()) {
                Rect src = new Rect(0, 0, 26, 18);
                Rect dst = new Rect(this.x, this.y, this.x + 26, this.y + 18);
                drawBitmap(canvas, this.bitmap, src, dst);
            }

            // The base draw runs in every state, including when the missile image itself is not
            // drawn.
            super.draw(canvas);
        } catch (Exception e) {
        }
    }

    @Override
    protected final void finalize() {
        this.bitmap = null;
    }

    @Override
    public final void onHit(Player player) {
        this.setState(STATE_DONE);
        player.adjustLives(this.lifeChange);
    }

    @Override
    public final void destroy() {
        SLDemoApplication.settings.playEffect(15);
        this.setState(STATE_ANIMATING);
    }
}
