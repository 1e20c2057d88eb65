/*
 * Animated 500x85 strip sprite tied to a PlayerSprite. The constructor and draw both place it so
 * its right edge sits 20 pixels past the anchor's x and 10 pixels below its y. update steps
 * through 17 frames and then retires it, and onHit costs the player one life at most once. update
 * and draw share the frame counter, so the column draw shows follows the pace set in update.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class Banner extends Sprite {
    private PlayerSprite anchor;
    private Bitmap bitmap;
    private int tick;
    private int frame, frameLimit;
    private boolean triggered;
    private int lifeChange;

    public Banner(Bitmap bitmap, PlayerSprite pAnchor) {
        this.bitmap = bitmap;
        this.anchor = pAnchor;

        // Example: an anchor at x 20 gives x -460, so the strip spans -460 to 40.
        this.x = this.anchor.getX() - 500 + 20;
        this.y = this.anchor.getY() + 10;
        this.frame = 1;
        this.frameLimit = 1;
        this.tick = 0;
        this.frame = 1;

        this.setWidth(500);
        this.setHeight(85);
        this.setInsets(0, 21, 0, 21);

        this.setState(STATE_VISIBLE);

        this.lifeChange = -1;
        this.setSlot(SLOT_BANNER);
        this.triggered = false;

    }

    @Override
    public final void update() {
        this.tick++;

        // With frameLimit 1 the frame advances every second update, so frames 1 to 17 take 34
        // updates before frame 18 sets STATE_DONE.
        if (this.tick > this.frameLimit) {
            this.tick = 0;
            this.frame++;
            if (this.frame > 17) {
                this.setState(STATE_DONE);
            }
        }

        if (this.getState() == STATE_VISIBLE) {
            this.x -= GameWorld.config.shotSpeed;

            if (this.getRight() < 0) {
                this.setState(STATE_DONE);
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            if (this.isVisible()) {
                // Position is taken from the anchor at each draw, so the banner follows the player
                // between updates.
                this.x = this.anchor.getX() - 500 + 20;
                this.y = this.anchor.getY() + 10;

                Rect srcRect = new Rect(((this.frame-1) * 500), 0, (this.frame * 500), 85);
                Rect destRect = new Rect(this.x, this.y, this.x + 500, this.y + 85);

                drawBitmap(canvas, this.bitmap, srcRect, destRect);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final void onHit(Player player) {
        // triggered makes the life loss happen once per banner, however many hits are reported.
        if (!this.triggered) {
            player.adjustLives(this.lifeChange);
            this.triggered = true;
        }
    }

    @Override
    protected final void finalize() {
        this.bitmap = null;
    }

}
