/*
 * A ten-frame flash drawn beside the player. update moves to the next frame every two calls and
 * sets finished once the frame index passes 9. draw re-anchors the flash to the player's right
 * edge on every call, so it follows the player, and cuts a 45 px column from the strip for the
 * current frame. A static counter shared by all instances makes every other construction start
 * already finished, so that flash draws nothing.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

public final class FlashEffect extends FrameAnimation {
    private Bitmap flashImage;
    /**
     * Shared by all instances and changed only in the constructor, so it only ever holds 0, 1 or
     * 2. At 0 or 2 the constructor resets it to 0 and counts it to 1; at 1 it marks the new flash
     * finished and counts it to 2.
     */
    private static int instanceCount = 0;
    private int ticksPerFrame;
    private int ticks;
    private boolean spareFlag = false;
    private int frameIndex;
    private Player player;

    public FlashEffect(Player player) {
        // The 22 px offset plus the 45 px width matches the position draw recomputes, so the first
        // frame lands where later frames do.
        super(player.getRight() - 22 - 45, player.getY() - 19);
        this.player = player;
        this.frameIndex = 0;
        this.ticksPerFrame = 1;
        this.ticks = 0;
        this.spareFlag = false;
        this.flashImage = SLDemoApplication.storage.getBitmap("2130837663");
        this.setWidth(45);
        this.setHeight(75);
        // only every second instance is shown
        if (instanceCount % 2 != 0) {
            this.finished = true;
        } else {
            instanceCount = 0;
        }

        ++instanceCount;
    }

    @Override
    public final void update() {
        ++this.ticks;
        // With ticksPerFrame 1 the check passes on every second call (ticks 1, then 2). Frames 0
        // to 9 each show for two updates, and the effect finishes on the twentieth update.
        if (this.ticks > this.ticksPerFrame) {
            this.ticks = 0;
            ++this.frameIndex;
            if (this.frameIndex > 9) {
                this.finished = true;
            }
        }

    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            if (!this.finished) {
                this.x = this.player.getRight() - 22 - this.getWidth();
                this.y = this.player.getY() - 19;
                // Frames sit side by side in the strip: frame 3 takes source columns 135 to 180 at
                // the full 75 px height.
                Rect src = new Rect(this.frameIndex * this.getWidth(), 0, (this.frameIndex + 1) * this.getWidth(), this.getHeight());
                Rect dst = new Rect(this.getX(), this.getY(), this.getRight(), this.getBottom());
                drawBitmap(canvas, this.flashImage, src, dst);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected final void finalize() {
        this.flashImage = null;
    }
}
