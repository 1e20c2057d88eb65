/*
 * Player ship that owns one weapon Layer at a time, plus a held score for it. The collect
 * overloads either top up the current weapon or swap in the one tied to the roamer's kind.
 * fireWeapon shoots and falls back to the dart launcher once the score reaches 0. saveHeldValue
 * stores a weapon's remaining score, so a later pickup of that kind resumes from it. update
 * advances distance and animation and ends boost after a fixed count. activateBoost and resetBoost
 * switch between the 100x43 ship and the 270x230 boosted one and retune the front layer.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

public final class Player extends Entity {
    public GameWorld world;

    private Bitmap sheet;
    private Bitmap expandedImage;

    /**
     * Held score of the current weapon, spent by the weapon as it fires; every weapon swap in
     * collect and fireWeapon resets it.
     */
    private int score;

    /**
     * 1 is normal play and 2 is boost; mode chooses the sheet draw uses and the hitbox size, and
     * decides whether fireWeapon and lost lives have any effect.
     */
    private int mode;
    private int kills = 0;
    private int frameIndex;
    public int animFrame = 0;
    private int animDelay;

    private int lives = 5;

    private int nukeProgress = 0;
    private int nukes = 1;
    private int boostProgress = 0;
    private int boosts = 1;
    private boolean boosting = false;

    private int progress = 0;
    private int progressTick = 0;
    private int progressInterval = 2;
    public int expandedTicks = 0;

    /**
     * Remembered score per weapon type 2 to 6. saveHeldValue writes it when that weapon is swapped
     * out, and it is added back when the matching roamer kind is collected again.
     */
    private int helperScore = 0;
    private int spawnerScore = 0;
    private int waveScore = 0;
    private int coinScore = 0;
    private int bonusScore = 0;

    private boolean unused = false;

    /**
     * Highest score reached since the current weapon was picked up; each swap resets it to the
     * starting score.
     */
    public int maxScore = 0;

    private Layer weapon;

    public Player(Bitmap sheet, GameWorld world) {
        this.x = 20;
        this.y = 139;

        this.world = world;
        this.sheet = sheet;

        this.mode = 1;
        this.frameIndex = 1;
        this.animDelay = 4;
        this.setWidth(100);
        this.setHeight(43);
        this.setInsets(20, 12, 12, 12);
        this.weapon = new DartLauncher(this, this.world);
        // -1 marks the dart launcher's score as not counted, so fireWeapon's zero check never
        // swaps it out.
        this.score = -1;
    }

    /**
     * Weapon types outside 2 to 6 fall through without storing anything.
     */
    private void saveHeldValue() {
        if (this.weapon != null) {
            switch (weapon.weaponType) {
                case 2: {
                    this.helperScore = this.score;
                }
                break;
                case 3: {
                    this.spawnerScore = this.score;
                }
                break;
                case 4: {
                    this.waveScore = this.score;
                }
                break;
                case 5:
                    this.coinScore = this.score;
                    break;
                case 6:
                    this.bonusScore = this.score;
                    break;
            }
        }
    }

    @Override
    public final void update() {
        if (this.weapon != null) {
            this.weapon.update();
        }

        this.progressTick++;
        // progressTick must exceed 2, so distance grows every third update: by 2 normally and by 8
        // while boosted. For example, 300 updates add 200 normally or 800 in boost.
        if (this.progressTick > this.progressInterval) {
            if (this.mode == 2) {
                this.progress += 8;
            } else {
                this.progress += 2;
            }
            this.progressTick = 0;
        }

        if (this.mode == 1) {
            this.animFrame++;
            if (this.animFrame >= this.animDelay) {
                this.frameIndex++;
                this.animFrame = 0;
                if (this.frameIndex > 2) {
                    this.frameIndex = 1;
                }
            }
        } else if (this.mode == 2) {
            this.animFrame++;
            // Boost frames 1 to 4 advance every 4 updates, and expandedTicks counts those
            // advances, so boost ends on the 56th advance, about 224 updates after it began.
            if (this.animFrame >= 4) {
                this.frameIndex++;
                this.animFrame = 0;
                if (this.frameIndex > 4) {
                    this.frameIndex = 1;
                }
                this.expandedTicks++;
                // These are the same restore steps as resetBoost, so either path returns the ship
                // to normal size and the front layer to speed 0.8.
                if (this.expandedTicks > 55) {
                    this.mode = 1;
                    this.expandedImage = null;

                    this.setWidth(100);
                    this.setHeight(43);
                    this.frameIndex = 1;
                    this.world.resetEnemies();
                    this.expandedTicks = 0;
                    this.world.layerFront.setSpeed(0.8f);
                    this.world.layerFront.restore();

                }
            }
        }
    }

    public final void setScore(int score) {
        this.score = score;
    }

    /**
     * The vertical move is applied and clamped before the horizontal one, keeping the ship inside
     * a 569x320 area at its current size; for example, a 43-high ship at y 300 moved down 10 ends
     * at y 277.
     */
    public final void move(int vertValue, int horzValue) {
        this.y = this.y + vertValue;

        if ((this.y + this.getHeight()) > 320) {
            this.y = 320 - this.getHeight();
        } else if (this.y < 0) {
            this.y = 0;
        }

        this.x = this.x + horzValue;

        if ((this.x + this.getWidth()) > 569) {
            this.x = 569 - this.getWidth();
        } else if (this.x < 0) {
            this.x = 0;
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            // frameIndex is 1-based, so frame 2 reads columns 100 to 200 in normal mode or 270 to
            // 540 in boost.
            int srcX = (this.frameIndex - 1);

            if (this.mode == 1) {
                srcX = srcX * 100;
                Rect srcRect = new Rect(srcX, 0, srcX + 100, 43);
                Rect destRect = new Rect(this.getX(), this.getY(), this.getRight(), this.getBottom());
                drawBitmap(canvas, this.sheet, srcRect, destRect);
            } else if (this.mode == 2) {

                srcX = srcX * 270;

                Rect srcRect = new Rect(srcX, 0, srcX + 270, 230);
                Rect destRect = new Rect(this.getX(), this.getY(), (this.getX() + 270), (this.getY() + 230));
                drawBitmap(canvas, this.expandedImage, srcRect, destRect);

            }

            if (this.weapon != null) {
                // The weapon is hidden during boost, matching fireWeapon, which does nothing
                // outside mode 1.
                if (this.mode == 1) {
                    this.weapon.draw(canvas);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * All five collect overloads share one pattern. A roamer matching the held weapon adds its
     * reward and raises maxScore if it is passed. Any other roamer swaps weapons after saving the
     * old score, starts the new score at the reward plus that weapon's saved value, and fires once
     * immediately. Drifter maps to type 6.
     */
    public final void collect(Drifter drifter) {
        if (this.weapon.weaponType == 6) {
            this.score += drifter.getReward();
            if (this.score > this.maxScore) {
                this.maxScore = this.score;
            }
        } else {
            this.saveHeldValue();
            this.weapon = new Bonus(this, this.world);
            this.score = drifter.getReward() + this.bonusScore;
            this.maxScore = this.score;

            this.fireWeapon();
        }
    }

    /**
     * Hopper maps to type 5, the CoinBurst.
     */
    public final void collect(Hopper hopper) {
        if (this.weapon.weaponType == 5) {
            this.score += hopper.getReward();
            if (this.score > this.maxScore) {
                this.maxScore = this.score;
            }
        } else {
            this.saveHeldValue();

            this.weapon = new CoinBurst(this, this.world);
            this.score = hopper.getReward() + this.coinScore;
            this.maxScore = this.score;

            this.fireWeapon();
        }
    }

    /**
     * Example: if an earlier Helper was swapped out holding 3, a ZigzagEnemy worth 15 starts the
     * new Helper at 18.
     */
    public final void collect(ZigzagEnemy zigzagEnemy) {
        if (this.weapon.weaponType == 2) {
            this.score += zigzagEnemy.getReward();
            if (this.score > this.maxScore) {
                this.maxScore = this.score;
            }
        } else {
            this.saveHeldValue();

            this.weapon = new Helper(this, this.world);
            this.score = zigzagEnemy.getReward() + this.helperScore;
            this.maxScore = this.score;

            this.fireWeapon();
        }
    }

    /**
     * FlyerA uses getPoints rather than getReward and maps to type 4.
     */
    public final void collect(FlyerA flyer) {
        if (this.weapon.weaponType == 4) {
            this.score += flyer.getPoints();
            if (this.score > this.maxScore) {
                this.maxScore = this.score;
            }
        } else {
            this.saveHeldValue();
            this.weapon = new WaveStarter(this, this.world);
            this.score = flyer.getPoints() + this.waveScore;
            this.maxScore = this.score;

            this.fireWeapon();
        }
    }

    /**
     * FlyerB maps to type 3, the Spawner.
     */
    public final void collect(FlyerB flyer) {
        if (this.weapon.weaponType == 3) {
            this.score += flyer.getPoints();
            if (this.score > this.maxScore) {
                this.maxScore = this.score;
            }
        } else {
            this.saveHeldValue();

            this.weapon = new Spawner(this, this.world);
            this.score = flyer.getPoints() + this.spawnerScore;
            this.maxScore = this.score;

            this.fireWeapon();
        }
    }

    public final int getMode() {
        return this.mode;
    }

    /**
     * Gains only apply below 5 lives; losses are ignored while boosted, and reaching 0 triggers
     * the world's startGameOver.
     */
    public final void adjustLives(int value) {
        // A value of 0 takes the loss branch: outside boost, lives stay the same but the shake,
        // vibration and sound still play.
        if (value > 0) {
            if (this.lives < 5) {
                this.lives += value;
            }
        } else {
            if (this.mode != 2) {
                this.lives += value;

                this.world.shaker.startOverlay();
                SLDemoApplication.settings.vibrate();
                SLDemoApplication.settings.playEffect(4);

                // Clamped to 0, so a large loss never leaves a negative count.
                if (this.lives <= 0) {
                    this.lives = 0;
                    this.world.startGameOver();
                }
            }
        }
    }

    public final int getProgress() {
        return this.progress;
    }

    public final void addKill() {
        this.kills++;
    }

    public final int getKills() {
        return this.kills;
    }

    public final int getWeaponType() {
        return this.weapon.weaponType;
    }

    public final int getScore() {
        return this.score;
    }

    /**
     * boostProgress moves in steps of 5 and resets at 100, so the ratio ranges from 0 to 0.95.
     */
    public final float getBoostRatio() {
        return ((float) this.boostProgress / 100);
    }

    public final float getNukeRatio() {
        return ((float) this.nukeProgress / 100);
    }

    public final int getBoosts() {
        return this.boosts;
    }

    public final int getNukes() {
        return this.nukes;
    }

    public final int getLives() {
        return this.lives;
    }

    /**
     * Every call adds 5%, so 20 calls gain one boost, capped at 9; the sound plays only below the
     * cap.
     */
    public final void addBoostProgress() {
        this.boostProgress = this.boostProgress + 5;

        if (this.boostProgress >= 100) {
            this.boosts++;
            this.boostProgress = 0;

            if (this.boosts > 9) {
                this.boosts = 9;
            } else {
                SLDemoApplication.settings.playEffect(9);
            }
        }
    }

    /**
     * Clamped at 0, so a call with no nukes left has no lasting effect.
     */
    public final void useNuke() {
        this.nukes--;

        if (this.nukes < 0) {
            this.nukes = 0;
        }
    }

    /**
     * Same 5% step for nukes: 20 calls gain one nuke, capped at 9.
     */
    public final void addNukeProgress() {
        this.nukeProgress = this.nukeProgress + 5;

        if (this.nukeProgress >= 100) {
            this.nukes++;
            this.nukeProgress = 0;

            if (this.nukes > 9) {
                this.nukes = 9;
            } else {
                SLDemoApplication.settings.playEffect(9);
            }
        }
    }

    /**
     * Each boost spends one of the boosts, and none starts while a cutscene plays.
     */
    public final void activateBoost() {
        if (this.boosts > 0) {
            if (!Cutscene.active) {
                this.expandedImage = SLDemoApplication.storage.getBitmap("2130837610");
                SLDemoApplication.settings.playAlarmSound();
                this.boosts--;
                this.mode = 2;
                this.setWidth(270);
                this.setHeight(230);
                // The speed of 2 and the rewind set here are undone by setSpeed(0.8f) and restore
                // when boost ends.
                this.world.layerFront.setSpeed(2f);
                this.world.layerFront.rewind();
            }
        }
    }

    /**
     * Ends boost early with the same steps update uses at the natural end; does nothing outside
     * mode 2.
     */
    public final void resetBoost() {
        if (this.mode == 2) {
            this.mode = 1;
            this.expandedImage = null;
            this.setWidth(100);
            this.setHeight(43);
            this.expandedTicks = 0;
            this.frameIndex = 1;
            this.world.resetEnemies();
            this.expandedTicks = 0;
            this.world.layerFront.setSpeed(0.8f);
            this.world.layerFront.restore();
        }
    }

    /**
     * Does nothing in boost mode. After the weapon shoots, a score of exactly 0 saves 0 into that
     * weapon's slot and reverts to the dart launcher.
     */
    public final void fireWeapon() {
        if (this.weapon != null) {
            if (this.mode == 1) {
                this.weapon.shoot();

                // Because 0 is saved here, the next pickup of the same kind starts from the
                // roamer's reward alone.
                if (this.score == 0) {
                    this.saveHeldValue();
                    this.weapon = new DartLauncher(this, this.world);
                    this.score = -1;
                }
            }
        }
    }

}
