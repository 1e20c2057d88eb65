/*
 * A weapon layer mounted on the player. update calls the player's fireWeapon every firePeriod
 * ticks. draw paints the gun image next to the player. shoot plays a sound, adds one Dart to the
 * player's world sprite list and adds a Pickup tied to the player to the explosion list.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

public final class DartLauncher extends Layer {
    private Player anchor;
    private int index;
    private GameWorld owner;

    public DartLauncher(Player player, GameWorld game) {
        this.x = player.getX() + 49;
        this.y = player.getY() + 5;
        this.anchor = player;
        this.index = 0;
        this.owner = game;
        this.weaponType = 1;
        // The weapon fires every 6 ticks.
        this.firePeriod = 6;
        setWidth(80);
        setHeight(70);
        setInsets(0, 0, 0, 0);
    }

    @Override
    public final void update() {
        this.timer++;
        // Reaching firePeriod sets timer back to zero, so the next fire comes another full period
        // later.
        if (this.timer >= this.firePeriod) {
            this.timer = 0;
            this.anchor.fireWeapon();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            // Reads the first 80 by 70 cell of the shared gun image; CoinBurst draws the cell that
            // starts at 320.
            Rect rect = new Rect(0, 0, 80, 70);
            // Recomputed from the anchor on every draw so the gun follows the player.
            this.x = this.anchor.getX() + 49;
            this.y = this.anchor.getY() + 5;
            Rect rect2 = new Rect(this.x, this.y, this.x + 80, this.y + 70);
            drawBitmap(canvas, SLDemoApplication.gunImage, rect, rect2);
        } catch (Exception e) {
        }
    }

    @Override
    public final void shoot() {
        SLDemoApplication.settings.playEffect(5);
        Dart dart = new Dart(SLDemoApplication.storage.getBitmap("2130837614"), SLDemoApplication.storage.getBitmap("2130837620"), this.anchor);
        this.anchor.world.spriteList.add(dart);
        Pickup pickup = new Pickup(this.anchor);
        this.anchor.world.explosionList.add(pickup);
    }
}
