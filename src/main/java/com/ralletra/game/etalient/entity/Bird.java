/*
 * Collectible animated roamer. update cycles a three-frame 33x36 strip and then hands movement to
 * Roamer.update. draw shows the current frame only while state is 1. hit sets state 3 and adds 5
 * points of nuke progress, so 20 birds earn one nuke.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

/**
 * Collectible roamer that raises the player's nuke progress instead of changing weapons.
 */
public final class Bird extends Roamer {
    private int rangeMin;
    private int rangeMax;
    private int frame;
    private int frameLimit;
    private int tick;
    private int direction;

    public Bird(int x, int y) {
        super.setIcon(SLDemoApplication.storage.getBitmap("2130837600"));

        this.rangeMin = 40;
        this.rangeMax = 280;
        this.x = x;
        this.y = y;
        this.state = 1;

        this.frame = 1;
        this.frameLimit = 5;
        this.tick = 0;
        this.setWidth(33);
        this.setHeight(36);
        this.setInsets(2, 2, 2, 2);

        if (GameWorld.random.nextInt(2) == 0) {
            this.direction = 1;
        } else {
            this.direction = -1;
        }
    }

    @Override
    public final void update() {
        this.tick++;
        // frameLimit 5 means a frame change every sixth update, so the cycle 1, 2, 3 repeats every
        // 18 updates.
        if (this.tick > this.frameLimit) {
            this.frame++;
            this.tick = 0;
            if (this.frame > 3) {
                this.frame = 1;
            }
        }

        super.update();
    }


    @Override
    public final void draw(Canvas canvas) {
        try {
            if (this.state == 1) {
                // Frame n reads columns (n-1)*33 to n*33; frame 3 uses 66 to 99.
                Rect srcRect = new Rect((this.frame - 1) * 33, 0, (this.frame * 33), 36);
                Rect destRect = new Rect(this.getX(), this.getY(), this.getRight(), this.getBottom());
                drawBitmap(canvas, this.icon, srcRect, destRect);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void hit(Player player) {
        // Setting state 3 stops the bird from showing at once, since draw only renders state 1.
        this.state = 3;
        player.addNukeProgress();
    }
}
