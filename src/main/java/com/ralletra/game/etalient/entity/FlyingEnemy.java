/*
 * An enemy that cycles through a three-frame strip of 33 by 36 sprites on each update and then
 * hands off to Roamer's update. It is drawn only in state 1; a hit switches it to state 3 and adds
 * to the player's boost progress.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

public final class FlyingEnemy extends Roamer {
    private int minY = 40;
    private int frame = 1;
    private int frameTicks = 5;
    private int tick = 0;
    private int maxY = 280;
    private int direction;

    public FlyingEnemy(int x, int y) {
        super.setIcon(SLDemoApplication.storage.getBitmap("2130837601"));
        this.x = x;
        this.y = y;
        this.state = 1;
        this.setWidth(33);
        this.setHeight(36);
        this.setInsets(2, 2, 2, 2);
        // Picks direction 1 or -1 with equal odds from the world's shared random source.
        if (GameWorld.random.nextInt(2) == 0) {
            this.direction = 1;
        } else {
            this.direction = -1;
        }

    }

    @Override
    public final void update() {
        ++this.tick;
        // tick must exceed frameTicks, so each frame holds for six updates before the cycle 1, 2,
        // 3 wraps back to 1.
        if (this.tick > this.frameTicks) {
            ++this.frame;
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
                // The frame number is 1-based, hence the minus one: frame 2 cuts columns 33 to 66.
                Rect src = new Rect((this.frame - 1) * 33, 0, this.frame * 33, 36);
                Rect dst = new Rect(this.getX(), this.getY(), this.getRight(), this.getBottom());
                drawBitmap(canvas, this.icon, src, dst);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void hit(Player player) {
        this.state = 3;
        player.addBoostProgress();
    }
}
