/*
 * Draws a stretched panel, a centered 300x200 banner and two numbers read from the player each
 * time the world's state is 2; update does nothing. Both images are fetched from the bitmap cache
 * on first use. The fields are cleared whenever a draw happens in another state, so the overlay
 * holds no bitmap references while hidden and fetches them again the next time it shows.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.ralletra.game.etalient.SLDemoApplication;

/**
 * Pause overlay drawn only in world state 2 (paused), showing distance and kills.
 */
public final class Hud extends Entity {
    private int hudWidth = 569;
    private int hudHeight = 320;
    private int distance, kills;
    
    private Paint paint;
    private Bitmap panelImage = null;
    private Bitmap bannerImage = null;
    private GameWorld world;

    public Hud(GameWorld world) {
        this.world = world;

        // Green, anti-aliased 12-pixel text in the Decade font from the app's assets; the font is
        // loaded through the world's context, so that context must be set before the Hud is built.
        this.paint = new Paint();
        this.paint.setColor(Color.GREEN);
        this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.paint.setTextSize(12);
        this.paint.setTypeface(Typeface.createFromAsset(
                this.world.context.getAssets(), "fonts/Decade.ttf"));

    }

    @Override
    public final void update() {
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            if (this.world.state == 2) {
                if (this.panelImage == null) {
                    this.panelImage = SLDemoApplication.storage.getBitmap("2130837654");
                }

                // A 10x10 corner of the panel image is stretched over the full 569x320 area.
                Rect srcRect = new Rect(0, 0, 10, 10);
                Rect destRect = new Rect(0, 0, hudWidth, hudHeight);

                drawBitmap(canvas, this.panelImage, srcRect, destRect);

                if (this.bannerImage == null) {
                    this.bannerImage = SLDemoApplication.storage.getBitmap("2130837655");
                }

                srcRect = new Rect(0, 0, 300, 200);
                // hudWidth / 2 is 284 in integer division, so the banner spans x 134 to 434. The
                // text sits at x 134 + 174 = 308, with distance at y 128 and kills at y 148.
                destRect = new Rect(((hudWidth / 2) - 150), 0, ((hudWidth / 2) - 150) + 300, 200);

                drawBitmap(canvas, this.bannerImage, srcRect, destRect);

                this.distance = this.world.player.getProgress();
                this.kills = this.world.player.getKills();

                drawText(canvas, this.distance + "M", ((hudWidth / 2) - 150) + 174, 128, this.paint);
                drawText(canvas, this.kills + "", ((hudWidth / 2) - 150) + 174, 148, this.paint);

            } else {
                // Dropping these references lets the weak-reference cache release the bitmaps
                // while the overlay is hidden.
                this.panelImage = null;
                this.bannerImage = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected final void finalize() {
        this.panelImage = null;
        this.bannerImage = null;
    }

}
