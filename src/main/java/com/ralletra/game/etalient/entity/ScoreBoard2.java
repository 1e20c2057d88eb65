/*
 * A score panel that rests at x 569. When setScore is called it stores the score, asks Slider to
 * move it to x 395 (569 minus its 174 px width) and plays a sound. While active it draws a label
 * image and then the score's digits from a digit strip, using ScoreTable for each digit's source
 * columns and width. The milestone value is only stored and returned here.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

public final class ScoreBoard2 extends Slider {
    private ScoreTable scoreTable;
    private Bitmap labelImage;
    private Bitmap digitsImage;
    private int score;
    private int milestone;

    public ScoreBoard2() {
        this.scoreTable = new ScoreTable();
        this.x = 569;
        this.y = 100;
        this.width = 174;
        this.height = 65;
        this.speed = 10;
        this.digitsImage = SLDemoApplication.storage.getBitmap("2130837586");
        this.labelImage = SLDemoApplication.storage.getBitmap("2130837594");
    }

    @Override
    public final void update() {
        super.update();
    }

    public final void setScore(int score) {
        this.score = score;
        super.moveTo(569 - this.width);
        SLDemoApplication.settings.playEffect(20);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.isActive()) {
            drawBitmapAt(canvas, this.labelImage, this.getX(), this.getY(), null);
            // With the 3 px shift applied when drawing, the bottom of the digit row lands 45 px
            // below the panel top for any digit height.
            int offsetY = 46 - this.scoreTable.getDigitHeight() - 4;
            int value = this.score;
            Bitmap digits = this.digitsImage;
            ScoreTable table = this.scoreTable;
            int baseX = this.getX() + 110;
            int baseY = this.getY() + offsetY;
            // Splits the score into seven decimal digits, least significant first. Digits above
            // the millions are dropped, so 12345678 shows as 2345678.
            int[] digitValues = new int[]{value % 10, value / 10 % 10, value / 100 % 10, value / 1000 % 10, value / 10000 % 10, value / 100000 % 10, value / 1000000 % 10};
            Rect src = new Rect();
            Rect dst = new Rect();
            // Start x depends on the width of the whole value.
            int drawX = baseX - table.numberWidth(value);
            boolean started = false;

            // draw from the most significant digit, skipping leading zeros
            for (int index = digitValues.length - 1; index >= 0; --index) {
                int digit = digitValues[index];
                // Trace for 4057: the array is 7,5,0,4,0,0,0. Indices 6 to 4 are zeros and are
                // skipped, then 4, 0, 5 and 7 are drawn because started is set. A score of 0 still
                // shows one 0, since index 0 is always drawn.
                if (digit != 0 || started || index == 0) {
                    started = true;
                    src.set(table.leftOf(digit), 0, table.rightOf(digit), table.getDigitHeight());
                    int digitWidth = table.widthOf(digit);
                    dst.set(drawX, baseY + 3, drawX + digitWidth, table.getDigitHeight() + (baseY + 3));
                    drawBitmap(canvas, digits, src, dst);
                    // Advancing by each digit's own width lets digits of different widths sit
                    // flush.
                    drawX += digitWidth;
                }
            }
        }

    }

    public final int getMilestone() {
        return this.milestone;
    }

    public final void setMilestone(int milestone) {
        this.milestone = milestone;
    }

    @Override
    protected final void finalize() {
        this.digitsImage = null;
        this.labelImage = null;
    }
}
