/*
 * The base class for positioned objects: integer position and size, a hit box shrunk from the
 * drawn box by four insets, and bitmap helpers that skip drawing when the canvas or bitmap is
 * null. collidesWith compares hit boxes, not drawn boxes. The right edge comes from getRight,
 * which subclasses may override, so an override moves drawing bounds and hit box together. update
 * and draw are empty hooks for subclasses.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class Entity {
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    // hit box insets
    private int insetLeft = 0;
    private int insetRight = 0;
    private int insetTop = 0;
    private int insetBottom = 0;

    public static void drawBitmapAt(Canvas canvas, Bitmap bitmap, int left, int top, Paint paint) {
        if (canvas != null && bitmap != null) {
            // A null source rect draws the whole bitmap at its own size, with its top-left at left
            // and top.
            canvas.drawBitmap(bitmap, null, new Rect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight()), paint);
        }
    }

    public static void drawBitmap(Canvas canvas, Bitmap bitmap, Rect src, Rect dst) {
        if (canvas != null && bitmap != null) {
            canvas.drawBitmap(bitmap, src, dst, null);
        }
    }

    public static void drawText(Canvas canvas, String text, int left, int top, Paint paint) {
        canvas.drawText(text, left, top, paint);
    }

    private int hitLeft() {
        return this.x + this.insetLeft;
    }

    private int hitRight() {
        // Built on getRight, so an override such as Dart's or Spark's also moves the hit box.
        return getRight() - this.insetRight;
    }

    private int hitTop() {
        return this.y + this.insetTop;
    }

    private int hitBottom() {
        return getBottom() - this.insetBottom;
    }

    public void update() {
    }

    public final void setInsets(int left, int top, int right, int bottom) {
        this.insetLeft = left;
        this.insetTop = top;
        this.insetRight = right;
        this.insetBottom = bottom;
    }

    public void draw(Canvas canvas) {
    }

    public final boolean collidesWith(Entity other) {
        // The comparisons are strict, so boxes that only share an edge do not collide; a hit right
        // of 100 against a hit left of 100 is a miss.
        if (other.hitLeft() < hitRight() && other.hitRight() > hitLeft() && other.hitTop() < hitBottom() && other.hitBottom() > hitTop()) {
            return true;
        }
        return false;
    }

    public int getRight() {
        return this.x + this.width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final void moveX(int dx) {
        this.x += dx;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final int getBottom() {
        return this.y + this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void resetX() {
        // 579 is the same entry x the roamers start from and where Dart's destroy moves a dart.
        this.x = 579;
    }

    public final Rect getBounds() {
        return new Rect(this.x, this.y, getRight(), getBottom());
    }
}
