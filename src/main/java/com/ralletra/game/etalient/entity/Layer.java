package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;

/**
 * Base for the player's weapons; weaponType, firePeriod and timer are left for subclasses to use.
 */
public class Layer extends Entity {

    public int weaponType;

    public int firePeriod;

    public static Bitmap image;

    public int timer = 0;


    public void shoot() {

    }
}
