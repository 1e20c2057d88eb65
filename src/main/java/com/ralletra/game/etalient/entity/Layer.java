package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;

/**
 * Base for layered entities; width2, height2 and timer are left for subclasses to use.
 */
public class Layer extends Entity {

    public int width2;

    public int height2;

    public static Bitmap image;

    public int timer = 0;


    public void shoot() {

    }
}
