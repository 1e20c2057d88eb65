/*
 * Drives two separate effects. startShake arms a shake whose offset the caller reads from
 * nextAngle; each call advances the swing, and the returned value drops to 0 when the shake ends.
 * startOverlay starts an overlay animation that update steps and draw paints stretched over the
 * 569 by 320 view. update drops the overlay bitmap while the animation is idle, so startOverlay
 * reloads it when needed.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

public final class Shaker extends Entity {
    private final int maxFrames = 4;
    private int spareA = 0;
    private Bitmap spareImage = null;
    private boolean active;
    private int tick;
    private Bitmap shakeImage = null;
    private int frame = -1;
    private float offset;
    private int mode;
    private int cycle = 0;
    private int viewHeight = 320;
    private int remainingSwings;
    private int viewWidth = 569;
    private int spareC = 0;
    private int tickInterval;
    private boolean spareFlag = false;
    private int spareB = 0;

    public Shaker() {
    }

    @Override
    public final void update() {
        // Trace after startOverlay: frame counts 0 to 4 in cycle 0, then the next update starts
        // cycle 1 at frame 0, and so on. When cycle would reach 3 the animation stops with frame
        // -1, so cycles 0, 1 and 2 each last five updates.
        if (this.frame >= 0) {
            if (this.frame >= this.maxFrames) {
                ++this.cycle;
                this.frame = 0;
                if (this.cycle > 2) {
                    this.frame = -1;
                    this.cycle = 0;
                }
            } else {
                ++this.frame;
            }
        } else {
            this.shakeImage = null;
        }

    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            // Cycle 0 is not drawn, so only cycles 1 and 2 show: cycle 1 takes source columns 0 to
            // 180 and cycle 2 columns 180 to 360, each 120 px high.
            if (this.frame >= 0 && this.cycle > 0) {
                int left = (this.cycle - 1) * 180;
                Rect src = new Rect(left, 0, left + 180, 120);
                Rect dst = new Rect(0, 0, this.viewWidth, this.viewHeight);
                drawBitmap(canvas, this.shakeImage, src, dst);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Sets up the alternating mode 2 shake, in which the offset flips between 0.8 and -0.8 until
     * 36 steps have been counted.
     */
    public final void startShake() {
        this.active = true;
        this.tick = 0;
        this.mode = 2;
        this.offset = 0.8F;
        this.tickInterval = 3;
        this.remainingSwings = 36;
    }

    public final float nextAngle() {
        // When idle the offset is forced to 0, so callers get no displacement.
        if (!this.active) {
            this.offset = 0.0F;
            return this.offset;
        } else {
            ++this.tick;
            // tick is reset only in startShake. The first two calls therefore return 0.8
            // unchanged, and every call from the third on takes a step.
            if (this.tick >= this.tickInterval) {
                if (this.mode == 1) {
                    // damped swing: each step flips the sign and shrinks the amplitude
                    if (this.offset == 2.5F) {
                        this.offset = -2.4F;
                    } else if (this.offset == -2.4F) {
                        this.offset = 2.3F;
                    } else if (this.offset == 2.3F) {
                        this.offset = -2.2F;
                    } else if (this.offset == -2.2F) {
                        this.offset = 2.0F;
                    } else if (this.offset == 2.0F) {
                        this.offset = -1.8F;
                    } else if (this.offset == -1.8F) {
                        this.offset = 1.5F;
                    } else if (this.offset == 1.5F) {
                        this.offset = -1.2F;
                    } else if (this.offset == -1.2F) {
                        this.offset = 1.0F;
                    } else if (this.offset == 1.0F) {
                        this.offset = -0.5F;
                    } else if (this.offset == -0.5F) {
                        this.offset = 0.0F;
                        this.active = false;
                    } else if (this.offset == 0.0F) {
                        this.active = false;
                    }
                } else {
                    // Trace: the third call leaves 35 swings and flips to -0.8. The calls down to
                    // 1 remaining give 35 flips in all, and the 38th call reaches 0, returns 0 and
                    // ends the shake.
                    --this.remainingSwings;
                    if (this.remainingSwings > 0) {
                        if (this.offset == 0.8F) {
                            this.offset = -0.8F;
                        } else if (this.offset == -0.8F) {
                            this.offset = 0.8F;
                        }
                    } else {
                        this.offset = 0.0F;
                        this.active = false;
                    }
                }
            }

            return this.offset;
        }
    }

    public final boolean isShaking() {
        return this.active;
    }

    public final void startOverlay() {
        this.frame = 0;
        this.cycle = 0;
        if (this.shakeImage == null) {
            this.shakeImage = SLDemoApplication.storage.getBitmap("2130837667");
        }

    }

    @Override
    protected final void finalize() {
        this.shakeImage = null;
    }
}
