/*
 * Player projectile that starts 105 pixels right of and 20 below the player, moves 15 pixels per
 * update along one of seven fixed angles, and draws the matching 30x19 column of its sheet.
 * destroy and consume retire it by pushing x to 579. That is past the 569 limit that both draw and
 * isVisible test.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class Bullet extends Sprite {
    private Bitmap bitmap;
    private Player player;
    private int direction;
    private int frameCount;
    private int frameTimer;

    public Bullet(Bitmap bitmap, Player player, int direction) {
        this.player = player;
        this.bitmap = bitmap;
        this.x = this.player.getX() + 105;
        this.y = this.player.getY() + 20;
        this.direction = direction;
        this.frameCount = 3;
        this.frameTimer = 0;
        this.setWidth(30);
        this.setHeight(19);
        this.setInsets(1, 1, 1, 1);
        this.damage = 1;
        this.setSlot(Sprite.SLOT_BULLET);
    }

    @Override
    public final void update() {
        // Direction 0 flies straight. Directions 1 and 2 climb at 20 and 30 degrees, 3 and 4
        // descend at the same angles, and 5 and 6 climb and descend at 10 degrees. Any other value
        // leaves the bullet still. The int cast truncates the whole sum: at direction 2 from (100,
        // 100), one step gives x 112 and y 92, since 112.99 and 92.5 both round toward zero.
        switch (this.direction) {
            case 0: {
                this.x = this.x + 15;
            }
            break;
            case 1: {
                this.x = (int) (this.x + (15 * Math.cos(Math.toRadians(20))));
                this.y = (int) (this.y - (15 * Math.sin(Math.toRadians(20))));
            }
            break;
            case 2: {
                this.x = (int) (this.x + (15 * Math.cos(Math.toRadians(30))));
                this.y = (int) (this.y - (15 * Math.sin(Math.toRadians(30))));
            }
            break;
            case 3: {
                this.x = (int) (this.x + (15 * Math.cos(Math.toRadians(20))));
                this.y = (int) (this.y + (15 * Math.sin(Math.toRadians(20))));
            }
            break;
            case 4: {
                this.x = (int) (this.x + (15 * Math.cos(Math.toRadians(30))));
                this.y = (int) (this.y + (15 * Math.sin(Math.toRadians(30))));
            }
            break;
            case 5: {
                this.x = (int) (this.x + (15 * Math.cos(Math.toRadians(10))));
                this.y = (int) (this.y - (15 * Math.sin(Math.toRadians(10))));
            }
            break;
            case 6: {
                this.x = (int) (this.x + (15 * Math.cos(Math.toRadians(10))));
                this.y = (int) (this.y + (15 * Math.sin(Math.toRadians(10))));
            }
            break;
        }

    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            if (this.x <= 569) {
                // The column index is the direction, so direction 4 reads pixels 120 to 150.
                Rect srcRect = new Rect((this.direction * 30), 0, ((this.direction + 1) * 30), 19);
                Rect destRect = new Rect(this.x, this.y, this.x + 30, this.y + 19);
                drawBitmap(canvas, this.bitmap, srcRect, destRect);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void destroy() {
        // 579 is ten pixels past the 569 visibility limit, so the bullet stops drawing and reports
        // itself invisible.
        this.x = 579;
    }

    @Override
    public final void consume() {
        // consumed guards against retiring the bullet twice.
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
        // A bullet may drift up to 24 pixels beyond the top or the bottom of the 320-pixel-high
        // play area before it counts as gone.
        if (this.x > 569) return false;
        else if (this.y < -24) return false;
        else if (this.y > 344) return false;
        return true;
    }

    @Override
    protected final void finalize() {
        this.bitmap = null;
    }

}
