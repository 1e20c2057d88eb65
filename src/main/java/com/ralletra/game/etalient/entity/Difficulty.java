package com.ralletra.game.etalient.entity;

/**
 * Holds the per-level tuning values, rebuilt from the current level by applyLevel; level starts at
 * 1.
 */
public final class Difficulty {
    public int level = 1;
    public int speed;
    public int spawnCount;
    public int maxHits;
    public int interval;
    public int duration;
    public int damage;
    public int scoreStep;
    public int limit;
    public int cooldown;
    public int range;
    public int repeat;
    public int rows;
    public int columns;
    public int phases;
    private GameWorld game;

    public Difficulty(GameWorld game) {
        this.game = game;
        this.level = 1;
    }

    /**
     * Overwrites the tuning fields for the current level; levels above 4 all share the last
     * branch.
     */
    public final void applyLevel() {
        int i = this.game.player.getProgress();
        // Levels 3 and 4 do not set limit, so it keeps whatever value the previous call left.
        if (this.level == 1) {
            this.spawnCount = 2;
            this.speed = 4;
            this.maxHits = 8;
            this.interval = 60;
            this.duration = 180;
            this.damage = 7;
            this.scoreStep = 100;
            this.limit = 1000;
            this.cooldown = 4;
            this.range = 80;
            this.repeat = 1;
            this.rows = 8;
            this.columns = 8;
            this.phases = 1;
        } else if (this.level == 2) {
            this.spawnCount = 3;
            this.speed = 7;
            this.maxHits = 14;
            this.interval = 40;
            this.duration = 150;
            this.damage = 7;
            this.scoreStep = 100;
            this.limit = 2400;
            this.range = 150;
            this.cooldown = 3;
            this.repeat = 1;
            this.rows = 8;
            this.columns = 8;
            this.phases = 1;
        } else if (this.level == 3) {
            this.spawnCount = 3;
            this.speed = 8;
            this.maxHits = 16;
            this.interval = 40;
            this.duration = 120;
            this.damage = 8;
            this.scoreStep = 80;
            this.range = 200;
            this.cooldown = 3;
            this.repeat = 2;
            this.rows = 8;
            this.columns = 8;
            this.phases = 1;
        } else if (this.level == 4) {
            this.spawnCount = 3;
            this.speed = 9;
            this.maxHits = 18;
            this.interval = 30;
            this.duration = 100;
            this.damage = 9;
            this.scoreStep = 80;
            this.range = 250;
            this.cooldown = 2;
            this.repeat = 3;
            this.rows = 8;
            this.columns = 6;
            this.phases = 2;
        } else {
            this.spawnCount = 3;
            this.speed = 10;
            // Grows with progress, for example progress 8000 gives (8000 - 5000) / 1000 + 20 = 23;
            // progress under 5000 gives fewer than 20.
            this.maxHits = (i - 5000) / 1000 + 20;
            this.interval = 20;
            this.duration = 90;
            this.damage = 10;
            this.scoreStep = 80;
            this.limit = 3600;
            this.range = 300;
            this.cooldown = 2;
            this.repeat = 3;
            this.rows = 6;
            this.columns = 6;
            this.phases = 2;
        }
        // Mode 1 halves speed and doubles timing, so level 1 speed 4 becomes 2 and interval 60
        // becomes 120; odd speeds round down.
        if (this.game.boss.mode == 1) {
            this.interval *= 2;
            this.duration *= 2;
            this.speed /= 2;
        }
    }
}
