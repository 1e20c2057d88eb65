package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

/**
 * A shot that an enemy fires; touching it costs the player a life
 */
public final class Collectible extends Sprite {
    private int lifeChange;
    private Enemy owner;
    private Bitmap bitmap;
    private int frameOffset;
    private int frameStart;
    private int frameEnd;

    /**
     * @param bm The image to use
     * @param e The enemy whose position it starts from
     */
    public Collectible(Bitmap bm, Enemy e) {
        this.bitmap = bm;
        // Places the shot relative to the enemy that fired it, 9 px left and 16 px down from
        // that enemy's corner.
        this.x = e.getX() - 9;
        this.y = e.getY() + 16;
        this.frameStart = 1;
        this.frameEnd = 3;
        this.frameOffset = 0;
        this.owner = e;
        setState(Sprite.STATE_VISIBLE);
        setWidth(25);
        setHeight(20);
        setInsets(0, 0, 0, 0);
        // onHit passes this -1 to adjustLives: one life lost.
        this.lifeChange = -1;
        setSlot(Sprite.SLOT_COLLECTIBLE);
    }

    @Override
    public final void update() {
        if (getState() == Sprite.STATE_VISIBLE) {
            // Drifts left by the configured amount only while visible. It finishes once its right
            // edge passes x = 0, so items that scroll off are not kept.
            x -= GameWorld.config.shotSpeed;
            if (getRight() < 0) {
                setState(Sprite.STATE_DONE);
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            // Draw the item
            if (isVisible()) {
                Rect source = new Rect(0, 0, 25, 20);
                Rect dest = new Rect(this.x, this.y, this.x + 25, this.y + 20);
                drawBitmap(canvas, this.bitmap, source, dest);
            }
            super.draw(canvas);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onHit(Player player) {
        setState(Sprite.STATE_DONE);
        // The state is set to done before the player is adjusted, so the item is not collected
        // twice in one frame.
        player.adjustLives(lifeChange);
    }

    @Override
    public final void destroy() {
        SLDemoApplication.settings.playEffect(15);
        setState(Sprite.STATE_ANIMATING);
    }

    protected final void finalize() {
        this.bitmap = null;
    }
}
