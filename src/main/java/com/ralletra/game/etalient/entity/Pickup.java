/*
 * Ten-frame animation of a 45x50 strip pinned next to the player's right side. update advances
 * index every second update and marks the animation finished after frame 9, and draw re-reads the
 * player's position before each frame. A static counter shared by all instances makes new
 * instances alternate between playing and starting finished.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

public final class Pickup extends FrameAnimation {
    private int index;
    private Bitmap icon;
    private Player player;

    private int delay;
    private int counter;
    private boolean initialized = false;

    private static int instanceCount = 0;

    public Pickup(Player player) {
        // The starting x is the player's right edge less 22 and less the 45-pixel width, matching
        // what draw recomputes.
        super((player.getRight() - 22 - 45), player.getY());

        this.player = player;
        this.index = 0;
        this.delay = 1;
        this.counter = 0;
        this.initialized = false;
        this.icon = SLDemoApplication.storage.getBitmap("2130837664");
        this.setWidth(45);
        this.setHeight(50);

        // every second instance starts already finished
        if (Pickup.instanceCount % 2 != 0) {
            this.finished = true;
        } else {
            Pickup.instanceCount = 0;
        }

        Pickup.instanceCount = Pickup.instanceCount + 1;
    }

    @Override
    public final void update() {
        this.counter++;

        if (this.counter > this.delay) {
            this.counter = 0;
            this.index++;

            // With delay 1, frames 0 to 9 each last two updates, so the animation finishes after
            // 20 updates.
            if (this.index > 9) {
                this.finished = true;
            }
        }
    }


    @Override
    public final void draw(Canvas canvas) {
        try {
            if (!this.finished) {
                this.x = (this.player.getRight() - 22 - this.getWidth());
                this.y = this.player.getY();

                // Frame index n reads pixels n*45 to (n+1)*45; frame 9 uses 405 to 450.
                Rect srcRect = new Rect((this.index * this.getWidth()), 0, ((this.index + 1) * this.getWidth()), this.getHeight());
                Rect destRect = new Rect(this.getX(), this.getY(), this.getRight(), this.getBottom());
                drawBitmap(canvas, this.icon, srcRect, destRect);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected final void finalize() {
        this.icon = null;
    }

}
