/*
 * Holds the tuning numbers for the current level. applyLevel chooses a table by level: levels 1 to
 * 4 have fixed tables, and any other level uses a last table in which maxEnemies grows with the
 * player's progress. After that, boss mode 1 slows spawning and firing and halves minEnemies.
 * Callers set level and then call applyLevel; until then every value except level is zero.
 * applyLevel reads game.boss on every call and game.player beyond level 4, so both must exist
 * first.
 */
package com.ralletra.game.etalient.entity;

public final class Difficulty {
    public int level = 1;
    public int minEnemies;
    public int enemyKinds;
    public int maxEnemies;
    public int spawnInterval;
    public int fireDelay;
    public int shotSpeed;
    public int roamerDelay;
    public int bossDelay;
    public int roamerChance;
    public int bossEnergy;
    public int bossSpeedY;
    public int restPhaseLength;
    public int recoverPhaseLength;
    public int shotDamage;
    private GameWorld game;

    public Difficulty(GameWorld game) {
        this.game = game;
        this.level = 1;
    }

    public final void applyLevel() {
        // Levels 3 and 4 do not set bossDelay, so it keeps whatever value the previous call left.
        if (this.level == 1) {
            this.enemyKinds = 2;
            this.minEnemies = 4;
            this.maxEnemies = 8;
            this.spawnInterval = 60;
            this.fireDelay = 180;
            this.shotSpeed = 7;
            this.roamerDelay = 100;
            this.bossDelay = 1000;
            this.roamerChance = 4;
            this.bossEnergy = 80;
            this.bossSpeedY = 1;
            this.restPhaseLength = 8;
            this.recoverPhaseLength = 8;
            this.shotDamage = 1;
        } else if (this.level == 2) {
            this.enemyKinds = 3;
            this.minEnemies = 7;
            this.maxEnemies = 14;
            this.spawnInterval = 40;
            this.fireDelay = 150;
            this.shotSpeed = 7;
            this.roamerDelay = 100;
            this.bossDelay = 2400;
            this.bossEnergy = 150;
            this.roamerChance = 3;
            this.bossSpeedY = 1;
            this.restPhaseLength = 8;
            this.recoverPhaseLength = 8;
            this.shotDamage = 1;
        } else if (this.level == 3) {
            this.enemyKinds = 3;
            this.minEnemies = 8;
            this.maxEnemies = 16;
            this.spawnInterval = 40;
            this.fireDelay = 120;
            this.shotSpeed = 8;
            this.roamerDelay = 80;
            this.bossEnergy = 200;
            this.roamerChance = 3;
            this.bossSpeedY = 2;
            this.restPhaseLength = 8;
            this.recoverPhaseLength = 8;
            this.shotDamage = 1;
        } else if (this.level == 4) {
            this.enemyKinds = 3;
            this.minEnemies = 9;
            this.maxEnemies = 18;
            this.spawnInterval = 30;
            this.fireDelay = 100;
            this.shotSpeed = 9;
            this.roamerDelay = 80;
            this.bossEnergy = 250;
            this.roamerChance = 2;
            this.bossSpeedY = 3;
            this.restPhaseLength = 8;
            this.recoverPhaseLength = 6;
            this.shotDamage = 2;
        } else {
            // Any level outside 1 to 4 lands in this branch, including 0 and negative values.
            this.enemyKinds = 3;
            this.minEnemies = 10;
            // Adds one enemy per 1000 progress above 5000; progress 8000 gives 3 + 20 = 23.
            // Integer division truncates toward zero, so progress 4500 gives 0 + 20 = 20, and
            // lower progress reduces the count.
            this.maxEnemies = (this.game.player.getProgress() - 5000) / 1000 + 20;
            this.spawnInterval = 20;
            this.fireDelay = 90;
            this.shotSpeed = 10;
            this.roamerDelay = 80;
            this.bossDelay = 3600;
            this.bossEnergy = 300;
            this.roamerChance = 2;
            this.bossSpeedY = 3;
            this.restPhaseLength = 6;
            this.recoverPhaseLength = 6;
            this.shotDamage = 2;
        }
        // Boss mode 1 halves minEnemies and doubles timing, so level 1 minEnemies 4 becomes 2 and
        // spawnInterval 60 becomes 120; odd values round down.
        if (this.game.boss.mode == 1) {
            // Every branch sets spawnInterval, fireDelay and minEnemies afresh, so calling
            // applyLevel again does not compound the doubling or halving.
            this.spawnInterval *= 2;
            this.fireDelay *= 2;
            this.minEnemies /= 2;
        }
    }
}
