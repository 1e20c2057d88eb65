package com.ralletra.game.etalient.entity;

/**
 * Brings the boss back after bossDelay frames whenever it is in mode 0.
 */
public final class Regenerator {
    private GameWorld world;
    private int counter;
    private int spareLimit;
    private int spareCount;

    public Regenerator(GameWorld world) {
        this.world = world;
        this.counter = 0;
        this.spareLimit = 2000;
        this.spareCount = 2;
    }

    public final void update() {
        // Counting only happens in mode 0, so the delay pauses while the boss is busy.
        if (this.world.boss.mode == 0) {
            this.counter++;

            if (this.counter >= GameWorld.config.bossDelay) {
                this.counter = 0;
                this.world.boss.reset();
            }
        }

    }

}
