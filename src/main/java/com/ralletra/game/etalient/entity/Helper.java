package com.ralletra.game.etalient.entity;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

/**
 * Weapon layer of type 2; it has the player fire it on a fixed beat.
 */
public final class Helper extends Layer {
    private int state;
    private Player player;
    private GameWorld world;

    public Helper(Player player, GameWorld world) {
        this.x = player.getX() + 49;
        this.y = player.getY() + 5;
        this.player = player;
        this.state = 0;
        this.world = world;

        this.weaponType = 2;
        this.firePeriod = 25;

        this.setWidth(80);
        this.setHeight(70);
        this.setInsets(0, 0, 0, 0);
    }

    @Override
    public final void update() {
        this.timer++;

        // Every 25 updates fireWeapon runs once.
        if (this.timer >= this.firePeriod) {
            this.timer = 0;
            this.player.fireWeapon();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            Rect srcRect = new Rect(80, 0, 160, 70);
            // Position is recomputed from the player on each draw, so the helper stays attached to
            // the player as it moves.
            this.x = player.getX() + 49;
            this.y = player.getY() + 5;
            Rect destRect = new Rect(this.x, this.y, this.x + 80, this.y + 70);
            drawBitmap(canvas, SLDemoApplication.gunImage, srcRect, destRect);
        } catch (Exception e) {

        }
    }

    @Override
    public final void shoot() {
        // Fires only when no wave sprite in the world is active, so a single wave is on screen
        // at a time.
        if (!this.world.hasActiveSprite(Sprite.SLOT_WAVE)) {
            SLDemoApplication.settings.playEffect(7);
            WaveEffect waveEffect = new WaveEffect(SLDemoApplication.storage.getBitmap("2130837615"), SLDemoApplication.storage.getBitmap("2130837620"), this.player);
            this.player.world.spriteList.add(waveEffect);
            // Each fire spends one unit of the held score; fireWeapon swaps back to the dart
            // launcher once this reaches zero.
            this.player.setScore(this.player.getScore() - 1);
            Smoke smoke = new Smoke(this.player, SLDemoApplication.storage.getBitmap("2130837668"), 9);
            this.player.world.explosionList.add(smoke);
        }
    }

}
