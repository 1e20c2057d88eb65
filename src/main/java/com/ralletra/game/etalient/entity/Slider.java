/*
 * A horizontally sliding element driven by moveTo and then repeated update calls. moveTo arms it
 * with a start of 569 and a target. update then works through phase: slide 10 pixels a tick toward
 * the target, stay for duration ticks while toggling flashVisible, then slide back to the start
 * and deactivate. While active, further moveTo calls are ignored, so a new target only takes
 * effect after the current cycle resets.
 */
package com.ralletra.game.etalient.entity;

public class Slider extends Entity {
    private int active = 0;
    private int duration;
    private int elapsed;
    private int frame;
    private boolean flashOn;
    private boolean flashVisible;
    protected int speed;
    private int startX = 0;
    private int targetX = 0;
    private boolean loopAtEnd = true;
    // 1 = sliding in, 2 = shown, 3 = sliding back
    private int phase = 1;
    private int delay = 0;

    public Slider() {
        this.speed = 8;
        this.flashOn = true;
        this.flashVisible = true;
    }

    private void reset() {
        this.x = this.startX;
        this.active = 0;
    }

    @Override
    public void update() {
        if (isActive()) {
            if (this.phase == 1) {
                // delay starts at zero and is only lowered and clamped here, so the slide begins
                // on the first active update.
                this.delay--;
                if (this.delay <= 0) {
                    this.delay = 0;
                    // The direction depends on which side of startX the target lies; with start
                    // 569 and target 400 the element moves left 10 a tick and snaps to 400 once x
                    // is at or below it.
                    if (this.targetX > this.startX) {
                        moveX(10);
                        if (this.x >= this.targetX) {
                            this.x = this.targetX;
                            this.phase = 2;
                            return;
                        }
                        return;
                    }
                    moveX(-10);
                    if (this.x <= this.targetX) {
                        this.x = this.targetX;
                        this.phase = 2;
                    }
                }
            } else if (this.phase == 2) {
                if (this.flashOn) {
                    if (this.frame < 15) {
                        // frame cycles through 0 to 15, and flashVisible is false only at 14 and
                        // 15, that is 2 of every 16 ticks.
                        this.frame++;
                    } else {
                        this.frame = 0;
                    }
                    if (this.frame > 13) {
                        this.flashVisible = false;
                    } else {
                        this.flashVisible = true;
                    }
                }
                this.elapsed++;
                // A duration of -1 would keep it shown; moveTo always sets 22, so the shown phase
                // lasts 22 updates.
                if (this.duration != -1 && this.elapsed >= this.duration) {
                    if (this.loopAtEnd) {
                        this.phase = 3;
                    } else {
                        reset();
                    }
                }
            } else if (this.targetX > this.startX) {
                // Phase 3 reverses the entry direction until x reaches startX, then reset snaps x
                // to startX and deactivates.
                moveX(-10);
                if (this.x <= this.startX) {
                    reset();
                }
            } else {
                moveX(10);
                if (this.x >= this.startX) {
                    reset();
                }
            }
        }
    }

    public final void moveTo(int targetX) {
        if (!isActive()) {
            this.phase = 1;
            this.elapsed = 0;
            // moveTo does not set x; only reset puts x at startX, so a slide begins from wherever
            // x currently is.
            this.startX = 569;
            this.targetX = targetX;
            this.elapsed = 0;
            this.duration = 22;
            this.loopAtEnd = true;
            this.flashVisible = true;
            this.active = 1;
        }
    }

    public final boolean isActive() {
        if (1 == this.active) {
            return true;
        }
        return false;
    }
}
