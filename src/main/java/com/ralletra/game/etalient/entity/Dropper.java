package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;

import com.ralletra.game.etalient.SLDemoApplication;

/**
 * Enemy taking 4 hits that drops a Crate through fire.
 */
public final class Dropper extends Enemy {
    /**
     * Creates a new Dropper object.
     */
    public Dropper(
            int yPos, Bitmap acPlaneImage, Bitmap shadowImage, GameWorld world) {
        super(yPos, 1, acPlaneImage, shadowImage, world);
        this.health = 4;
        this.lifeChange = -1;
    }

    @Override
    public final void fire() {
        // The crate starts from this enemy's position and goes in the game's effect list.
        Crate crate = new Crate(SLDemoApplication.storage.getBitmap("2130837549"), this);
        this.game.effectList.add(crate);
    }
}
