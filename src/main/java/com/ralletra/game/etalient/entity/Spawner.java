/*
 * A player weapon drawn as an 80 by 70 slice (source columns 160 to 240) of the shared gun image.
 * It stays 49 px right of and 5 px below the player because draw recomputes its position each
 * time. Its update is a countdown that calls the player's fireWeapon. shoot adds an explosion
 * sprite and a smoke effect to the player's world lists and takes one point off the score.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

public final class Spawner extends Layer {
    private GameWorld world;
    private Player player;
    private int spareCount;

    public Spawner(Player player, GameWorld world) {
        this.x = player.getX() + 49;
        this.y = player.getY() + 5;
        this.player = player;
        this.spareCount = 0;
        this.world = world;
        this.weaponType = 3;
        this.firePeriod = 45;
        this.setWidth(80);
        this.setHeight(70);
        this.setInsets(0, 0, 0, 0);
    }

    @Override
    public final void update() {
        ++this.timer;
        // With firePeriod 45 the player's weapon fires every 45 updates.
        if (this.timer >= this.firePeriod) {
            this.timer = 0;
            this.player.fireWeapon();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            Rect src = new Rect(160, 0, 240, 70);
            this.x = this.player.getX() + 49;
            this.y = this.player.getY() + 5;
            Rect dst = new Rect(this.x, this.y, this.x + 80, this.y + 70);
            drawBitmap(canvas, SLDemoApplication.gunImage, src, dst);
        } catch (Exception e) {
        }
    }

    @Override
    public final void shoot() {
        // Does nothing while any explosion sprite is active.
        if (!this.world.hasActiveSprite(Sprite.SLOT_EXPLOSION)) {
            SLDemoApplication.settings.playEffect(14);
            // The explosion goes into the world's sprite list, while the smoke below goes into the
            // separate explosion list.
            Explosion explosion = new Explosion(SLDemoApplication.storage.getBitmap("2130837616"), SLDemoApplication.storage.getBitmap("2130837620"), this.player);
            this.player.world.spriteList.add(explosion);
            // Each shot spends one of the score.
            this.player.setScore(this.player.getScore() - 1);
            Smoke smoke = new Smoke(this.player, SLDemoApplication.storage.getBitmap("2130837666"), 20);
            this.player.world.explosionList.add(smoke);
        }

    }
}
