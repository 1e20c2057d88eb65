/*
 * A 50 by 50 roamer that enters at x = 579 on the given row and leaves its movement to
 * Roamer.update. While its state is 1 it draws one cell of the shared roamer icon. On contact it
 * sets state 3 and hands itself to the player's collect, where getReward gives 280.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

public final class Hopper extends Roamer {
    private int size = 40;
    private int homeY = 280;
    private int direction;
    private int reward;

    public Hopper(int y) {
        super.setIcon(SLDemoApplication.storage.getBitmap("2130837611"));
        this.x = 579;
        this.y = y;
        this.state = 1;
        setWidth(50);
        setHeight(50);
        setInsets(2, 2, 2, 2);
        if (GameWorld.random.nextInt(2) == 0) {
            this.direction = 1;
        } else {
            this.direction = -1;
        }
        this.reward = 280;
    }

    @Override
    public final void update() {
        super.update();
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            if (this.state == 1) {
                // Takes the column from 150 to 200 of the shared icon; Drifter draws the
                // neighbouring cell at 200.
                Rect rect = new Rect(150, 0, 200, 50);
                Rect rect2 = new Rect(getX(), getY(), getRight(), getBottom());
                drawBitmap(canvas, this.icon, rect, rect2);
            }
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public final void hit(Player player) {
        // State 3 is set before collect, so draw stops painting it from the next frame.
        this.state = 3;
        player.collect(this);
    }

    public final int getReward() {
        return this.reward;
    }
}
