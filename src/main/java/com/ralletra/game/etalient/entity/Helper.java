package com.ralletra.game.etalient.entity;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

/**
 * Weapon layer whose type code (width2) is 2; it doesn't fire itself but refills the player's
 * weapon on a fixed beat.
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

        this.width2 = 2;
        this.height2 = 25;

        this.setWidth(80);
        this.setHeight(70);
        this.setInsets(0, 0, 0, 0);
    }

    @Override
    public final void update() {
        this.timer++;

        // height2 doubles as the refill period: every 25 updates refillWeapon runs once.
        if (this.timer >= this.height2) {
            this.timer = 0;
            this.player.refillWeapon();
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
        // Fires only when no sprite in the world is in STATE_ACTIVE, so a single wave is on screen
        // at a time.
        if (!this.world.hasActiveSprite(Sprite.STATE_ACTIVE)) {
            SLDemoApplication.settings.playEffect(7);
            WaveEffect waveEffect = new WaveEffect(SLDemoApplication.storage.getBitmap("2130837615"), SLDemoApplication.storage.getBitmap("2130837620"), this.player);
            this.player.world.spriteList.add(waveEffect);
            // Each fire spends one unit of the held score; refillWeapon swaps back to the dart
            // launcher once this reaches zero.
            this.player.setCombo(this.player.getScore() - 1);
            Smoke smoke = new Smoke(this.player, SLDemoApplication.storage.getBitmap("2130837668"), 9);
            this.player.world.explosionList.add(smoke);
        }
    }

}
