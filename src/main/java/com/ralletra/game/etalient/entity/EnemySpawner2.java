/*
 * Per-frame roamer spawner. update counts frames, and each time the count reaches the configured
 * delay it resets and rolls the configured chance. On success it picks a roamer kind from a 20-way
 * roll and adds it to the world's item list. The player's life count steers one branch of that
 * roll, so the spawn mix depends on how many lives remain.
 */
package com.ralletra.game.etalient.entity;

public final class EnemySpawner2 {
    private GameWorld world;
    private Player player;
    private int counter;
    private int spawnLimit;
    private int kindRange;

    public EnemySpawner2(GameWorld world, Player player) {
        this.world = world;
        this.player = player;
        this.counter = 0;
        this.spawnLimit = 100;
        this.kindRange = 4;
    }

    /**
     * Called once per frame; a spawn attempt happens every roamerDelay frames and succeeds with
     * odds 1 in roamerChance.
     */
    public final void update() {
        this.counter++;

        // Example: with roamerDelay 50 and roamerChance 4, an attempt comes every 50 frames and
        // succeeds about once every 200 frames on average.
        if (this.counter >= GameWorld.config.roamerDelay) {
            this.counter = 0;

            if (
                    GameWorld.random.nextInt(GameWorld.config.roamerChance) == 0) {
                Roamer roamer = null;

                // Of the 20 outcomes, ZigzagEnemy, FlyerB, Hopper and Drifter each get 3, FlyerA
                // gets 2, and the life-dependent branch gets 3. Outcomes 17 to 19 match no case,
                // leaving roamer null so nothing spawns.
                switch (GameWorld.random.nextInt(20)){
                    case 0:
                    case 11:
                        // Every roamer's y is nextInt(240) + 40, so it falls between 40 and 279.
                        roamer = new ZigzagEnemy(GameWorld.random.nextInt(240) + 40);
                        break;
                    case 1:
                    case 10:
                        roamer = new FlyerB(GameWorld.random.nextInt(240) + 40);
                        break;
                    case 2:
                    case 9:
                        roamer = new FlyerA(GameWorld.random.nextInt(240) + 40);
                        break;
                    case 3:
                    case 8:
                    case 12:
                        // Below 5 lives this branch yields a Walker; at 5 or more it instead picks
                        // one of five other kinds evenly.
                        if (player.getLives() < 5) {
                            roamer = new Walker(GameWorld.random.nextInt(240) + 40);
                        } else {
                            switch (GameWorld.random.nextInt(5)) {
                                case 0: {
                                    roamer = new ZigzagEnemy(GameWorld.random.nextInt(240) + 40);
                                }
                                break;
                                case 1: {
                                    roamer = new FlyerB(GameWorld.random.nextInt(240) + 40);
                                }
                                break;
                                case 2: {
                                    roamer = new FlyerA(GameWorld.random.nextInt(240) + 40);
                                }
                                break;
                                case 3: {
                                    roamer = new Hopper(GameWorld.random.nextInt(240) + 40);
                                }
                                break;
                                case 4: {
                                    roamer = new Drifter(GameWorld.random.nextInt(240) + 40);
                                }
                                break;
                            }
                        }
                        break;
                    case 4:
                    case 7:
                    case 15:
                        roamer = new Hopper(GameWorld.random.nextInt(240) + 40);
                        break;
                    case 5:
                        roamer = new ZigzagEnemy(GameWorld.random.nextInt(240) + 40);
                        break;
                    case 6:
                        roamer = new FlyerB(GameWorld.random.nextInt(240) + 40);
                        break;
                    case 13:
                    case 14:
                    case 16:
                        roamer = new Drifter(GameWorld.random.nextInt(240) + 40);
                        break;
                }

                // roamer is null only for rolls 17 to 19; the check keeps those rolls from adding
                // an entry.
                if (roamer != null) {
                    this.world.itemList.add(roamer);
                }

            }
        }
    }

}
