package com.ralletra.game.etalient.entity;

/**
 * Re-triggers the background after regenDelay frames whenever it is in state 0.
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
        // Counting only happens in state 0, so the delay pauses while the background is busy.
        if (this.world.background.state == 0) {
            this.counter++;

            if (this.counter >= GameWorld.config.regenDelay) {
                this.counter = 0;
                this.world.background.hitLeft();
            }
        }

    }

}
