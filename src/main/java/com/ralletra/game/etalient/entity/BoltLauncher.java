/*
 * An enemy with 6 health and a life change of -1 whose fire call builds one Missile from a stored
 * bitmap, with itself as source, and adds it to the world's effect list.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;

import com.ralletra.game.etalient.SLDemoApplication;

public final class BoltLauncher extends Enemy {
    public BoltLauncher(int y, Bitmap image, Bitmap deadImage, GameWorld game) {
        super(y, 2, image, deadImage, game);
        this.health = 6;
        this.lifeChange = -1;
    }

    @Override
    public final void fire() {
        Missile missile = new Missile(SLDemoApplication.storage.getBitmap("2130837550"), this);
        game.effectList.add(missile);
    }
}
