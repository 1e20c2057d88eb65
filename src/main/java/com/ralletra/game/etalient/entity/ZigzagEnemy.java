/*
 * Roamer that enters just past the right edge at x 579 at the y the spawner gives, leaves movement
 * to Roamer.update, and draws a single 50x50 image while state is 1. A hit sets state 3 and passes
 * it to Player.collect. That call either adds its reward to a held Helper or switches the player
 * to a new Helper.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

public final class ZigzagEnemy extends Roamer {
    private int direction;
    private int reward;

    public ZigzagEnemy(int y) {
        super.setIcon(SLDemoApplication.storage.getBitmap("2130837611"));
        this.x = 579;
        this.y = y;
        this.state = 1;
        this.setWidth(50);
        this.setHeight(50);
        this.setInsets(2, 2, 2, 2);

        if (GameWorld.random.nextInt(2) == 0) {
            this.direction = 1;
        } else {
            this.direction = -1;
        }

        // Read by Player.collect through getReward; 15 is added to the held score on each capture.
        this.reward = 15;
    }

    @Override
    public final void update() {
        super.update();
    }


    @Override
    public final void draw(Canvas canvas) {
        try {
            if (this.state == 1) {
                Rect srcRect = new Rect(0, 0, 50, 50);
                Rect destRect = new Rect(getX(), getY(), getRight(), getBottom());
                drawBitmap(canvas, this.icon, srcRect, destRect);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void hit(Player player) {
        this.state = 3;
        player.collect(this);
    }

    public final int getReward() {
        return this.reward;
    }
}
