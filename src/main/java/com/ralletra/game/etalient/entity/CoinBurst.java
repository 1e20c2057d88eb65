/*
 * A weapon layer mounted on the player. update counts ticks and calls the player's fireWeapon
 * every firePeriod ticks. shoot plays a sound, adds seven Bullets to the player's world sprite
 * list and takes 7 from the score. draw paints a gun cell next to the player plus a short muzzle
 * flash. The ticks counter links these paths: shoot sets it to zero and draw shows the flash only
 * while it is below blinks.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

public final class CoinBurst extends Layer {
    private Bitmap sheet;
    private Player anchor;
    private int index;
    private GameWorld owner;
    private int ticks = 0;
    private int blinks = 4;

    public CoinBurst(Player player, GameWorld game) {
        this.sheet = SLDemoApplication.storage.getBitmap("2130837620");
        this.x = player.getX() + 49;
        this.y = player.getY() + 5;
        this.anchor = player;
        this.index = 0;
        this.owner = game;
        this.weaponType = 5;
        this.firePeriod = 10;
        setWidth(80);
        setHeight(70);
        setInsets(0, 0, 0, 0);
    }

    @Override
    public final void update() {
        this.timer++;
        this.ticks++;
        // Fires every firePeriod = 10 ticks.
        if (this.timer >= this.firePeriod) {
            this.timer = 0;
            this.anchor.fireWeapon();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            Rect rect = new Rect(320, 0, 400, 70);
            // Position is recomputed from the anchor on every draw so the gun follows the player;
            // the constructor values only seed the first frame.
            this.x = this.anchor.getX() + 49;
            this.y = this.anchor.getY() + 5;
            Rect rect2 = new Rect(this.x, this.y, this.x + 80, this.y + 70);
            drawBitmap(canvas, SLDemoApplication.gunImage, rect, rect2);
            // The flash needs ticks below blinks = 4 and even, so after a shot it shows at ticks 0
            // and 2 and not at 1, 3 or later.
            if (this.ticks < this.blinks && this.ticks % 2 == 0) {
                rect = new Rect(140, 0, 175, 55);
                int nX = this.anchor.getX() + 118;
                int nY = this.anchor.getY() - 1;
                rect2 = new Rect(nX, nY, nX + 35, nY + 55);
                drawBitmap(canvas, this.sheet, rect, rect2);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void shoot() {
        int i = 0;
        SLDemoApplication.settings.playEffect(19);
        while (i < 7) {
            // The loop index 0 to 6 goes to each Bullet, so the seven bullets of one shot each get
            // a different index.
            Bullet bullet = new Bullet(SLDemoApplication.storage.getBitmap("2130837618"), this.anchor, i);
            this.anchor.world.spriteList.add(bullet);
            // Setting ticks to zero restarts the flash counter that draw checks, so each shot
            // shows the muzzle flash again.
            this.ticks = 0;
            i++;
        }
        // Each shot spends 7 of the score.
        this.anchor.setScore(this.anchor.getScore() - 7);
    }

    @Override
    protected final void finalize() {
        this.sheet = null;
    }
}
