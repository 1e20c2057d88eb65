/*
 * Full-screen cutscene driven by the static active flag. start turns it on, update advances step
 * on a timer while it is active, and draw scales the 290x163 frame for the current step to
 * 569x320. Steps past 3 call resetEnemies and slow the timer, and step 5 adds sound and vibration.
 * After step 8 everything resets, and trail effects are attached to the boss when its mode is 1.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

public final class Cutscene extends Entity {
    private GameWorld world;
    private Bitmap bitmap;
    private int frameDelay = 2;
    private int tick = 0;
    private int step = 0;

    /**
     * Static, so start can be called without an instance and Player.activateBoost can check it;
     * the constructor clears it.
     */
    public static boolean active = false;

    public Cutscene(GameWorld world) {
        this.world = world;
        active = false;

        this.bitmap = SLDemoApplication.storage.getBitmap("2130837602");
    }

    public static void start() {
        active = true;
    }

    @Override
    public final void update() {
        if (active) {
            this.tick++;
            // On the first run, steps 1 to 4 come every 2 updates and the rest every 6, so step 9
            // ends it after 8 + 30 = 38 updates. Later runs start at 3 updates per step and take
            // 42.
            if (this.tick >= this.frameDelay) {
                this.tick = 0;
                this.step += 1;

                if (this.step == 5) {
                    SLDemoApplication.settings.playEffect(8);
                    SLDemoApplication.settings.vibrate();
                }

                // This check comes before the step > 8 reset, so resetEnemies runs on steps 4
                // through 9.
                if (this.step > 3) {
                    this.world.resetEnemies();
                    this.frameDelay = 6;
                }

                // After step 8 the sequence resets so the next start replays it from the first
                // frame.
                if (this.step > 8) {
                    active = false;
                    this.frameDelay = 3;
                    this.tick = 0;
                    this.step = 0;

                    if (this.world.boss.mode == 1) {
                        this.world.explosionList.add(new TrailEffect(
                                1, -5, 0, this.world.boss));
                        this.world.explosionList.add(new TrailEffect(
                                -3, 45, 4, this.world.boss));
                        this.world.explosionList.add(new TrailEffect(
                                62, 7, 8, this.world.boss));
                        this.world.explosionList.add(new TrailEffect(
                                42, 35, 12, this.world.boss));
                    }

                }
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            if (active) {
                // Step 9 is reset before any draw, so only columns 0 to 8 are used, the last
                // spanning pixels 2320 to 2610.
                Rect srcRect = new Rect(this.step * 290, 0, (this.step + 1) * 290, 163);
                Rect destRect = new Rect(0, 0, 569, 320);
                drawBitmap(canvas, this.bitmap, srcRect, destRect);
            }
        } catch (Exception e) {
        }
    }

}
