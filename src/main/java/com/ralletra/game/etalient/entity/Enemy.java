package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

/**
 * An enemy which will try to destroy the player, or can be destroyed by the player
 */
public class Enemy extends Entity {
    private int minY;
    private int maxY;
    private int animFrame;
    private int animTick;
    private int animDelay;
    private int frameIndex;
    private int dirY, stepX;
    private int changeInterval;
    private int speedX, speedY;
    private int moveCount;
    /** 1 alive, 2 exploding, 3 finished **/
    public int state;
    private int spawnTimer = 0, moveTimer = 50;
    public GameWorld game;
    private Bitmap normalBitmap;
    private Bitmap deadBitmap;
    public int health;
    public int lifeChange;
    /** Last sprite that hit this enemy **/
    private Sprite lastHitter = null;
    private long lastHitTime = System.currentTimeMillis();

    public Enemy(int y, int frameIndex, Bitmap normalBitmap, Bitmap deadBitmap, GameWorld g) {
        this.x = 569;
        this.y = y;
        this.frameIndex = frameIndex;
        this.maxY = 270;
        this.minY = 5;
        this.normalBitmap = normalBitmap;
        this.deadBitmap = deadBitmap;
        this.animFrame = 1;
        this.animTick = 0;
        this.animDelay = 4;
        this.state = 1;
        setWidth(75);
        setHeight(50);
        setInsets(2, 2, 2, 2);
        this.dirY = GameWorld.random.nextInt(3) - 1;
        this.stepX = GameWorld.random.nextInt(2);
        this.changeInterval = GameWorld.random.nextInt(10);
        this.speedX = -2 - GameWorld.random.nextInt(3);
        this.speedY = GameWorld.random.nextInt(3) + 1;
        this.moveCount = 0;
        this.game = g;
        this.health = 1;
        this.lifeChange = -1;
        // Spreads each enemy's first periodic action at random across the cycle so they do not all
        // fire together. config.fireDelay must be positive, because nextInt throws on zero or
        // negative values.
        this.spawnTimer = GameWorld.random.nextInt(GameWorld.config.fireDelay);
    }

    @Override
    public final void update() {
        if (state == 1) {
            spawnTimer++; // Counter for the periodic fire() action
            boolean fireNow = false;
            if (spawnTimer >= GameWorld.config.fireDelay) {
            	spawnTimer = 0;
                // On level 1 a due action fires only half the time. On other levels it always
                // fires.
                if (GameWorld.config.level == 1) {
                    fireNow = GameWorld.random.nextInt(2) == 1;
                } else fireNow = true;
            }
            if (fireNow) { fire(); }

            // maxY (270) and minY (5) are the lower and upper vertical limits. Past a limit, the
            // direction is re-rolled so that dirY can only steer back inside.
            if (this.y > this.maxY) { // Check boundaries
                this.dirY = GameWorld.random.nextInt(2) - 1; // (-1,0)
                this.stepX = GameWorld.random.nextInt(2);
                this.changeInterval = GameWorld.random.nextInt(10);
                this.speedX = -2 - GameWorld.random.nextInt(3);
                this.speedY = GameWorld.random.nextInt(3) + 1;
                this.moveCount = 0;
            } else if (this.y < this.minY) {
                this.dirY = GameWorld.random.nextInt(2); // (0,1)
                this.stepX = GameWorld.random.nextInt(2);
                this.changeInterval = GameWorld.random.nextInt(10);
                this.speedX = -2 - GameWorld.random.nextInt(3);
                this.speedY = GameWorld.random.nextInt(3) + 1;
                this.moveCount = 0;
            } else { // Check if we should change direction or move
                // Inside the limits, a new random heading is picked after changeInterval moves,
                // which is 0 to 9.
                if (this.moveCount >= this.changeInterval) {
                    this.dirY = GameWorld.random.nextInt(3) - 1; // (-1,0,1)
                    this.stepX = GameWorld.random.nextInt(2);
                    this.changeInterval = GameWorld.random.nextInt(10);
                    this.speedX = -2 - GameWorld.random.nextInt(3);
                    this.speedY = GameWorld.random.nextInt(3) + 1;
                    this.moveCount = 0;
                }
            }
            // When the player reports mode 2, every enemy is forced to move left at 8 px per
            // update.
            if (this.game.player.getMode() == 2) {
                this.speedX = -8;
                this.stepX = 1;
            }
            this.moveCount++;
            // The x step is scaled by stepX and the y step by dirY. stepX = 0 stops horizontal
            // motion, and speedX is always negative (-2 to -4), so enemies only move left or stay
            // put.
            this.x += (this.speedX * this.stepX);
            this.y += (this.speedY * this.dirY);
            // An enemy is marked finished once it is fully past the left edge, and GameWorld then
            // removes it.
            if (getRight() < 0) {
                this.state = 3; // Recycle him
            }
        } else if (this.state == 2) {
            this.animTick++;
            if (this.animTick >= this.animDelay) {
                this.animTick = 0;
                this.animFrame++;
                // On the second explosion frame, there is a 1 in 3 chance of dropping a roamer at
                // the enemy's centre. The offset (37, 25) is about half of 75 × 50.
                if (this.animFrame == 2) {
                    if (GameWorld.random.nextInt(3) == 0) {
                    	Roamer s = null;
                    	int spawnValue = GameWorld.random.nextInt(2);
                    	if (spawnValue == 0) {
                            s = new FlyingEnemy(this.x + 37, this.y + 25);
                        } else {
                            s = new Bird(this.x + 37, this.y + 25);
                        }
                        this.game.itemList.add(s);
                    }
                }
                // The explosion runs frames 1 to 4, each held for animDelay (4) updates, so it
                // lasts about 16 updates before the enemy is finished.
                if (this.animFrame > 4) {
                    this.state = 3; // Die
                }
            }
        }
    }

    @Override
    public final void draw(Canvas c) {
        Rect source;
        try {
            if (this.state == 1) {
                source = new Rect(this.frameIndex * 75, 0,
                        (this.frameIndex + 1) * 75, 50);
                Rect dest =
                    new Rect(this.x, this.y, this.x + 75, this.y + 50);
                drawBitmap(c, this.normalBitmap, source, dest);
            } else if (this.state == 2) {
                // The dead sheet holds 160 px square frames. Frame n covers x from (n - 1) * 160
                // to n * 160, so frame 2 covers 160 to 320.
                source = new Rect((this.animFrame - 1) * 160, 0, this.animFrame
                        * 160, 160);
                Rect bounds = getBounds();
                // Centres the 160 px explosion on the enemy's bounds, then nudges it 6 px left and
                // 8 px up.
                int left = bounds.left + (bounds.width() - 160) / 2 - 6;
                int top = bounds.top + (bounds.height() - 160) / 2 - 8;
                Rect dest = new Rect(left, top, left + 160, top + 160);
                drawBitmap(c, this.deadBitmap, source, dest);
            }
        } catch (Exception e) {
        }
    }

    public final void onHitBy(Sprite s) {
        // Ignore repeated hits from the same sprite within 150 ms
        if ((s != this.lastHitter)
                || (System.currentTimeMillis() - this.lastHitTime) >= 150) {
            this.lastHitter = s;
            this.lastHitTime = System.currentTimeMillis();
            
            // Decrement hits
            // The damage comes from the hitting sprite. Health starts at 1, so any positive damage
            // destroys the enemy.
            this.health -= s.getDamage();
            if (this.health <= 0) {
                this.state = 2; // Visually explode, then die
                SLDemoApplication.settings.playEffect(12);
                this.game.player.addKill();
            }

            // The hit sound and effect are shown only for sprites in these four slots. Other
            // sprites still deal damage silently.
            if (s.getSlot() == Sprite.SLOT_DART
                    || s.getSlot() == Sprite.SLOT_DART2
                    || s.getSlot() == Sprite.SLOT_BULLET
                    || s.getSlot() == Sprite.SLOT_SPARK) {
                SLDemoApplication.settings.playEffect(11);
                // Show a hit effect at the sprite
                FrameAnimation e = new FrameAnimation(s.getRight(), s.getY());
                this.game.explosionList.add(e);

            }
        }
    }
    
    /**
     * Does nothing here. update() calls it periodically, so subclasses override it for their own
     * timed action.
     */
    public void fire() {}

    protected void finalize() {
        this.normalBitmap = null;
        this.deadBitmap = null;
    }
}
