/*
 * An enemy with 2 health and a life change of -1 whose fire call builds one Collectible from a
 * stored bitmap, with itself as source, and adds it to the world's effect list.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;

import com.ralletra.game.etalient.SLDemoApplication;

public final class ChaserLauncher extends Enemy {
    public ChaserLauncher(int y, Bitmap image, Bitmap deadImage, GameWorld game) {
        super(y, 0, image, deadImage, game);
        this.health = 2;
        this.lifeChange = -1;
    }

    @Override
    public final void fire() {
        Collectible collectible = new Collectible(SLDemoApplication.storage.getBitmap("2130837548"), this);
        game.effectList.add(collectible);
    }
}
