package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;

import com.ralletra.game.etalient.SLDemoApplication;

/**
 * Generates enemies
 */
public final class EnemySpawner {
    private int tickCount;
    private int spawnInterval;
    private int spawnChance;
    private GameWorld game;
    private Player player;

    public EnemySpawner(GameWorld g, Player player) {
        this.game = g;
        this.player = player;
        this.tickCount = 0;
        this.spawnInterval = 30;
        this.spawnChance = 2;
    }

    /**
     * Creates a random enemy and adds it to the current list.
     */
    private void spawnEnemy() {
        Enemy e = null;
        Bitmap normal = SLDemoApplication.storage.getBitmap("2130837605");
        Bitmap dead = SLDemoApplication.storage.getBitmap("2130837552");
        // With enemyKinds 2, only two kinds are drawn, each with probability 2/4. Otherwise three
        // kinds each get 2/6.
        if (GameWorld.config.enemyKinds == 2) {
            switch (GameWorld.random.nextInt(4)) {
                case 0:
                case 3:
                    e = new ChaserLauncher(
                            GameWorld.random.nextInt(190) + 50, normal, dead, this.game);
                    break;
                case 1:
                case 2:
                    e = new Dropper(
                            GameWorld.random.nextInt(190) + 50, normal, dead, this.game);
                    break;
            }
        } else {
            switch (GameWorld.random.nextInt(6)) {
                case 0:
                case 5:
                    e = new ChaserLauncher(
                            GameWorld.random.nextInt(190) + 50, normal, dead, this.game);
                    break;
                case 1:
                case 4:
                    e = new Dropper(
                            GameWorld.random.nextInt(190) + 50, normal, dead, this.game);
                    break;
                case 2:
                case 3:
                    e = new BoltLauncher(
                            GameWorld.random.nextInt(190) + 50, normal, dead, this.game);
                    break;
            }
        }
        // Every switch branch assigns e, so the null check only guards against a random value
        // outside the listed cases.
        if (e != null) {
            this.game.enemyList.add(e);
        }
    }

    /**
     * Checks spawning logic against tickCount/chance
     */
    public final void update() {
        // Spawn enemies
        this.tickCount++;
        // The spawn check runs once every config.spawnInterval updates. The counter restarts at 0 after
        // each check.
        if (this.tickCount >= GameWorld.config.spawnInterval) {
            this.tickCount = 0;
            int count = this.game.getEnemyCount();
            if (count < GameWorld.config.minEnemies) {
                // Fills roughly half the gap below the target count, plus one. For example, minEnemies
                // 7 with 2 enemies gives (7 - 2) / 2 + 1 = 3 new enemies.
                int spawnCount = (GameWorld.config.minEnemies - count) / 2 + 1;
                for (int n = 0; n < spawnCount; n++) {
                    this.spawnEnemy();
                }
            } else if (this.game.getEnemyCount() < GameWorld.config.maxEnemies) {
                if (GameWorld.random.nextInt(this.spawnChance) == 0) {
                    this.spawnEnemy();
                }
            }
        }
    }
}
