/*
 * Scrolls a 569 px window across an image treated as a 1138 px loop. update moves startX by speed,
 * wraps it past 1138 and keeps endX 569 px ahead. When endX falls below startX the window
 * straddles the seam, and draw paints a tail piece followed by a head piece. rewind saves the
 * position and jumps to the start of the image; restore puts the saved position back. While the
 * player's mode is 2, nothing is drawn unless rewind has been called, and then a narrow slice is
 * stretched across the screen.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class ScrollingBackground extends Entity {
    private Bitmap image = null;
    private int viewHeight = 320;
    private float spareB = 0.0F;
    private float startX = 0.0F;
    private float spareC = 0.0F;
    private float spareD = 0.0F;
    private float totalScrolled = 0.0F;
    private float savedEndX;
    private GameWorld world;
    private float speed = 0.0F;
    private float savedStartX;
    private int segmentWidth = 569;
    /**
     * Initialised from startX and segmentWidth, so those fields must stay declared above it. With
     * the defaults, endX starts at 569.
     */
    private float endX = this.startX + (float) this.segmentWidth;
    private int viewWidth = 320;
    private float spareStart = 0.0F;
    private float spareEnd = this.spareStart + (float) this.viewHeight;
    private float spareA = 0.0F;
    /**
     * Twice segmentWidth, and positions wrap at this width. speed stays 0 until setSpeed is
     * called, so nothing scrolls before then.
     */
    private int loopWidth = 1138;

    private boolean swapped = false;

    public ScrollingBackground(GameWorld world) {
        this.world = world;
    }

    /**
     * Width of the piece from startX onward: the full 569 when the window does not wrap, otherwise
     * what is left before 1138. For example, startX 800 gives 338, and secondPartWidth then
     * returns endX 231, together 569.
     */
    private float firstPartWidth() {
        return this.endX > this.startX ? (float) this.segmentWidth : (float) (this.loopWidth) - this.startX;
    }

    private float secondPartWidth() {
        return this.endX > this.startX ? 0.0F : this.endX;
    }

    @Override
    public final void update() {
        float next = this.startX + this.speed;
        this.totalScrolled += this.speed;
        // Example: startX 1130 and speed 10 give next 1140, so startX becomes 2 and endX 571. endX
        // is not wrapped in this branch, and it stays within the loop as long as the new startX is
        // at most 569.
        if (next > (float) (this.loopWidth)) {
            this.startX = next - (float) (this.loopWidth);
            this.endX = this.startX + (float) this.segmentWidth;
        } else if (next <= (float) (this.loopWidth)) {
            this.startX = next;
            next = this.startX + this.segmentWidth;
            // For example, startX 600 puts next at 1169, so endX wraps to 31 and draw takes the
            // two-piece path.
            if (next > this.loopWidth) {
                this.endX = next - (float) (this.loopWidth);
            } else {
                this.endX = next;
            }
        }

    }

    public final void setSpeed(float speed) {
        this.speed = speed;
    }

    public final void setImage(Bitmap image) {
        this.image = image;
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            float start = this.startX;
            float end = this.endX;
            int height = this.viewHeight;
            float width;
            // In mode 2 the image is drawn only while rewound; otherwise this method draws
            // nothing.
            if (this.world.player.getMode() == 2) {
                if (this.swapped) {
                    if (end >= start) {
                        width = firstPartWidth();
                        // Takes a source slice one twentieth of the window wide (28 px of the 569
                        // after rewind) and stretches it across the full width.
                        Rect src = new Rect((int) start, 0, (int) start + (int) width / 20, height);
                        Rect dst = new Rect(0, 0, (int) width, height);
                        drawBitmap(canvas, this.image, src, dst);
                    } else {
                        width = firstPartWidth();
                        // For a wrapped window the source is the last twentieth of the tail piece.
                        // The head piece below likewise uses only its first twentieth, stretched
                        // to full size.
                        Rect src = new Rect((int) (19.0F * width / 20.0F + start), 0, (int) start + (int) width, height);
                        Rect dst = new Rect(0, 0, (int) width, height);
                        drawBitmap(canvas, this.image, src, dst);
                        float rest = (int) secondPartWidth();
                        drawBitmap(canvas, this.image, new Rect(0, 0, (int) rest / 20, height),
                                new Rect((int) width, 0, (int) rest + (int) width, height));
                    }
                }
            } else if (end >= start) {
                Rect src = new Rect((int) start, 0, (int) start + (int) firstPartWidth(), height);
                Rect dst = new Rect(0, 0, (int) firstPartWidth(), height);
                drawBitmap(canvas, this.image, src, dst);
            } else {
                // the visible window wraps around the end of the image: draw the tail, then the head after it
                width = firstPartWidth();
                Rect src = new Rect((int) start, 0, (int) start + (int) width, height);
                Rect dst = new Rect(0, 0, (int) width, height);
                drawBitmap(canvas, this.image, src, dst);
                float rest = (int) secondPartWidth();
                Rect restSrc = new Rect(0, 0, (int) rest, height);
                // The head piece's destination is 2 px wider than its source, so it is stretched
                // slightly and ends past the 569 px window.
                Rect restDst = new Rect((int) width, 0, (int) rest + (int) width + 2, height);
                drawBitmap(canvas, this.image, restSrc, restDst);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected final void finalize() {
        this.image = null;
    }

    /**
     * Saves the scroll position and shows the image from its start until restore brings it back.
     */
    public final void rewind() {
        // swapped is the flag that lets mode 2 draw at all.
        this.swapped = true;
        this.savedStartX = this.startX;
        this.savedEndX = this.endX;
        this.startX = 0.0F;
        this.endX = this.startX + (float) this.segmentWidth;
    }

    /**
     * Call only after rewind; before that the saved positions are unset and hold 0.
     */
    public final void restore() {
        this.startX = this.savedStartX;
        this.endX = this.savedEndX;
        this.swapped = false;
    }
}
