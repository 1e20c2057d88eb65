/*
 * Runs one play session: it owns the shared entity lists, moves and collides everything each
 * frame, draws the scene and turns touches into steering, item, boost and pause actions. Other
 * classes reach in directly: Enemy adds to itemList and explosionList, EnemySpawner adds to
 * enemyList, and every entity shares the static random and config. update moves every list first,
 * then tests collisions on the new positions, then runs the spawners and the milestone check. The
 * int state field decides which of these runs, and startGameOver starts a 390-update countdown
 * that ends in state 3.
 */
package com.ralletra.game.etalient.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.ralletra.game.etalient.SLDemoApplication;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public final class GameWorld extends Entity {
	/**
	 * One generator shared by all entities; the constructor replaces it and update reseeds it from
	 * the clock on every call.
	 */
	public static Random random = new Random();
	/**
	 * Read by Enemy and EnemySpawner at construction and on every update, so it must be set before
	 * any enemy is built or any update runs.
	 */
	public static Difficulty config;
	
	/**
	 * Values used in the code: 1 playing, 2 paused, 3 finished (isFinished), 5 game over, 7
	 * overlay.
	 */
	public int state;
	/**
	 * Holds Sprite objects; updateSprites drops them once they stop being visible, and they are
	 * tested against effects, enemies and the boss.
	 */
	public LinkedList spriteList;
	/**
	 * Holds Roamer objects, including those an exploding Enemy drops; the raw list means every
	 * loop has to cast.
	 */
	public LinkedList itemList;
	/**
	 * Filled by EnemySpawner; getEnemyCount reports its size, which includes enemies still
	 * exploding.
	 */
	public LinkedList enemyList;
	/**
	 * Holds Sprite effects such as enemy shots; they are removed once their state reaches
	 * Sprite.STATE_DONE.
	 */
	public LinkedList effectList;
	/**
	 * Short FrameAnimation hit effects added by Enemy.onHitBy and removed once their finished flag
	 * is set.
	 */
	public LinkedList explosionList;
	private Cutscene cutscene;
	private EnemySpawner2 itemManager;
	private EnemySpawner spawner;
	private Regenerator regenerator;
	private Hud pauseOverlay;
	
    public ScoreBoard2 milestoneBoard;
	
    public ScrollingBackground layerFront;
    private ScrollingBackground layerBack;
	private ScrollingBackground layerMid;
	/**
	 * Only its value modulo 3 matters; loadBackground increments it before choosing the image set.
	 */
	private int backgroundSet = 0;
	
	public PlayerSprite boss;
	public ScoreBoard scoreBoard;
	public Player player;
	public Context context;
	
	public Shaker shaker;
	
    /**
     * When non-null and state is 7, update runs the reduced overlay loop and draw paints it near
     * the end.
     */
    public Intro overlay = null;
    public int stagesCleared = 0;
    /**
     * Anchor of the steering touch in design coordinates; each move event measures its delta from
     * here.
     */
    public float touchX;
    public float touchY;
    /**
     * Scaled movement since the last event, passed to player.move as (deltaY, deltaX).
     */
    public float touchDeltaX;
    public float touchDeltaY;
    private int pointerCount = 0;
    /**
     * Indexed by pointer id: 0 idle, 1 steering on the left half, 2 pressing the right half off
     * the buttons. Ids are used directly as indexes, so they must stay below 50.
     */
    private int[] pointerStates = new int[50];
    
    private Paint textPaint = new Paint();
    private Bitmap iconRight;
    private Bitmap iconLeft;
    private int blinkCounter = 0;
    private Bitmap iconBomb;
    /**
     * These defaults are overwritten in the constructor from the score board's slot values.
     */
    private int buttonCenterY = 100; //y
    private int buttonCenterX = 100; //x
    private int buttonOffset = 50;
    
    private float cameraY = 100; //y
	private float cameraX = 100; //x
	private float scrollSpeed = 10;
	
	/**
	 * Zero means no countdown; startGameOver sets it to 390.
	 */
	private int gameOverTimer;

    public GameWorld(Context context) {
        this.state = 1;
        this.stagesCleared = 0;
        this.context = context;

        // The background set is chosen before loadBackground runs. loadBackground increments it
        // first, so any of the three background sets can come first.
        GameWorld.random = new Random();
        this.backgroundSet = GameWorld.random.nextInt(3);
        // Layer.image is static, so every Layer sees the image set here.
        Layer.image = SLDemoApplication.gunImage;

        // Initialize lists
        this.spriteList = new LinkedList();
        this.itemList = new LinkedList();
        this.enemyList = new LinkedList();
        this.effectList = new LinkedList();
        this.explosionList = new LinkedList();
        this.milestoneBoard = new ScoreBoard2();
        // The first milestone is 1000; update raises it in steps of 1000.
        this.milestoneBoard.setMilestone(1000);

        // Initialize layers
        this.layerBack = new ScrollingBackground(this);
        this.layerBack.setSpeed(4.0f);
        this.layerMid = new ScrollingBackground(this);
        this.layerMid.setSpeed(2.0f);
        this.layerFront = new ScrollingBackground(this);
        this.layerFront.setSpeed(0.8f);
        // Must come after all three layers exist, since loadBackground sets images on each of
        // them.
        loadBackground();
        
        // Initialize entities
        this.player = new Player(SLDemoApplication.roleLeadingImage, this);
        this.scoreBoard = new ScoreBoard(this);
        this.itemManager = new EnemySpawner2(this, player);
        this.spawner = new EnemySpawner(this, player);
        this.regenerator = new Regenerator(this);
        this.cutscene = new Cutscene(this);
        this.boss = new PlayerSprite(this);
        this.pauseOverlay = new Hud(this);

        this.shaker = new Shaker();
        // Created after the spawners but before any update, which is the first place the spawners
        // read it.
        GameWorld.config = new Difficulty(this);
        
        // The button centre is the midpoint between the score board's slot bounds, and the offset is
        // half their span.
        this.buttonOffset = (this.scoreBoard.slotX - this.scoreBoard.slotY) / 2;
        this.buttonCenterX = this.scoreBoard.slotY + (this.scoreBoard.slotX - this.scoreBoard.slotY) / 2;
        // For example, slotOffset 20 and slotCenter 100 give a centre y of 20 + 80 / 2 = 60.
        this.buttonCenterY = this.scoreBoard.slotOffset + (this.scoreBoard.slotCenter - this.scoreBoard.slotOffset) / 2;
        
        this.cameraY = this.buttonCenterY;
        this.cameraX = this.buttonCenterX;
    }
    
    /**
     * A 40 by 40 box to the right of score board element 2, live only while the player has nukes;
     * with getX(2) = 400 and getY(2) = 200 it spans x 420 to 460 and y 210 to 250.
     */
    private boolean isInsideLeftButton(int x, int y) {
        // Nuke
        if (this.player.getNukes() > 0) {
            if (x >= this.scoreBoard.getX(2) + 20
                && x <= this.scoreBoard.getX(2) + 60
                && y >= this.scoreBoard.getY(2) + 10
                && y <= this.scoreBoard.getY(2) + 50) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The mirror box 10 to 50 units left of element 2, live only while the player has boosts.
     */
    private boolean isInsideRightButton(int x, int y) {
        // Boost
        if (this.player.getBoosts() > 0) {
            if (x >= this.scoreBoard.getX(2) - 50
                && x <= this.scoreBoard.getX(2) - 10
                && y >= this.scoreBoard.getY(2) + 10
                && y <= this.scoreBoard.getY(2) + 50) {
                return true;
            }
        }
        return false;
    }

    /**
     * Anchors steering at the touch point with zero delta, so the next move event measures from
     * here.
     */
    private void setTouchPosition(int x, int y) {
        touchX = x;
        touchY = y;
        touchDeltaX = 0;
        touchDeltaY = 0;
    }

	/**
	 * Ignored in player mode 2. Otherwise it spends a nuke, starts the cutscene, deals 30 damage
	 * to the boss only when its mode is nonzero, plays effect 10 and shakes the screen.
	 */
	private void useItem() {
    	if (this.player.getMode() != 2) {
    		this.player.useNuke();
    		Cutscene.start();
    		if (this.boss.mode != 0) {
    			this.boss.damage(30);
    		}
            SLDemoApplication.settings.playEffect(10);
            this.shaker.startShake();
    	}
    }

    private void updateEffects() {
        // Removal goes through the iterator because removing from the list inside this loop would
        // throw ConcurrentModificationException.
        Iterator iterator = this.effectList.iterator();
        while (iterator.hasNext()) {
            Sprite sprite = (Sprite)iterator.next();
            sprite.update();
            if (sprite.getState() == Sprite.STATE_DONE) {
                iterator.remove();
            }
        }
    }

    private void updateSprites() {
        Iterator iterator = this.spriteList.iterator();
        while (iterator.hasNext()) {
            Sprite sprite = (Sprite)iterator.next();
            sprite.update();
            if (!sprite.isVisible()) {
                iterator.remove();
            }
        }
    }

    /**
     * An enemy leaves the list once it has finished exploding (state 3) or has scrolled fully past
     * the left edge.
     */
    private void updateEnemies() {
        Iterator iterator = this.enemyList.iterator();
        while (iterator.hasNext()) {
            Enemy enemy = (Enemy)iterator.next();
            enemy.update();
            if (enemy.state == 3 || enemy.getRight() < 0) {
                iterator.remove();
            }
        }
    }

    private void updateExplosions() {
        Iterator iterator = this.explosionList.iterator();
        while (iterator.hasNext()) {
        	FrameAnimation s = (FrameAnimation)iterator.next();
            s.update();
            if (s.finished) {
                iterator.remove();
            }
        }
    }
	
	// Handle touch input; coordinates are scaled to the design size.
	// Returns 3 when paused, 7 on exit, 8 when resumed and 1 otherwise.
	public final int onTouchEvent(MotionEvent event) {
		int count = event.getPointerCount();
        int mask = event.getAction();
		// Only state 1 handles steering and buttons; state 5 waits for a tap on the bomb icon and
		// state 2 resumes on any press.
		if (this.state == 1) {
            // ACTION_MASK strips the pointer-index bits, so the switch sees the bare action.
            int actionCode = mask & MotionEvent.ACTION_MASK;
            switch (actionCode) {
				case MotionEvent.ACTION_DOWN: {
					this.pointerCount = count;
			        int x = ScreenScale.scaleX((int)event.getX(0));
			        int y = ScreenScale.scaleY((int)event.getY(0));
			        int index = event.getPointerId(0);
			        // 284 is half of the 569-unit width used for full-screen rects, so the left
			        // half steers and the right half holds the buttons.
			        if (x <= 284) {
                        // Pause
                        if (x >= this.scoreBoard.getX(3) - 20
                            && x <= this.scoreBoard.getLabelX(3) + 40
                            && y >= this.scoreBoard.getY(3) - 20
                            && y <= this.scoreBoard.getLabelY(3) + 40) {
                            // Pausing recentres the anchor and sends a zero delta, so the player
                            // stops moving before 3 is returned.
                            this.state = 2;
                            this.pointerCount = 0;
			            	this.resetTouchAnchor();
			            	this.player.move((int)this.touchDeltaY, (int)this.touchDeltaX);
			            	this.scoreBoard.setOrigin((int)this.touchY, (int)this.touchX);
			            	return 3;
                        }
                        // The first finger on the left half always becomes the steering pointer.
                        pointerStates[index] = 1;
                        setTouchPosition(x, y);
                        this.player.move((int)this.touchDeltaY, (int)this.touchDeltaX);
                        this.scoreBoard.setOrigin((int)this.touchY, (int)this.touchX);
                    } else {
                        // Touched inside hit area
                        if (isInsideLeftButton(x, y)) {
                            // Use an item
                            useItem();
                        } else if (isInsideRightButton(x, y)) {
                            // Boost
                            this.player.activateBoost();
                        } else {
                            // A right-half press off both buttons is recorded as state 2 and stops
                            // steering movement with a zero delta.
                            pointerStates[index] = 2;
                            this.resetTouchAnchor();
                            this.player.move((int)this.touchDeltaY, (int)this.touchDeltaX);
                            this.scoreBoard.setOrigin((int)this.touchY, (int)this.touchX);
                        }
                    }
			        break;
				}
				// The last finger has lifted; if it was steering, the player gets a zero delta so
				// it stops.
				case MotionEvent.ACTION_UP: {
					this.pointerCount = count;
					// The coordinates read here are not used.
					event.getX(0);
					event.getY(0);
					int index = event.getPointerId(0);
					if (pointerStates[index] == 1) {
						this.resetTouchAnchor();
						this.player.move((int)this.touchDeltaY, (int)this.touchDeltaX);
						this.scoreBoard.setOrigin((int)this.touchY, (int)this.touchX);
					}
					pointerStates[index] = 0;
					break;
				}
				// An extra finger went down; only the pointer named by the action index is
				// handled.
				case MotionEvent.ACTION_POINTER_DOWN: {
					this.pointerCount = count;
                    // The id of the pointer that changed is taken from its index in the action and
                    // compared with each pointer id to find it.
                    int pointerActionIndex = event.getPointerId(event.getActionIndex());
					for (int i = 0; i < count; i++) {
                        int x = ScreenScale.scaleX((int)event.getX(i));
                        int y = ScreenScale.scaleY((int)event.getY(i));
                        if (pointerActionIndex == event.getPointerId(i)) {
                            if (x <= 284) {
                                // Pause
                                if (x >= this.scoreBoard.getX(3) - 20
                                    && x <= this.scoreBoard.getLabelX(3) + 40
                                    && y >= this.scoreBoard.getY(3) - 20
                                    && y <= this.scoreBoard.getLabelY(3) + 40) {
                                    this.state = 2;
                                    this.pointerCount = 0;
                                    return 3;
                                }
                                // Start steering only if no other pointer is steering
                                boolean inMove = false;
                                // A second left-half finger does not take over while any pointer
                                // is still marked as steering.
                                for (int j = 0; j < 50; j++) 
                                    if (pointerStates[j] == 1) {
                                        inMove = true;
                                        break;
                                    }
                                if (!inMove) {
                                    pointerStates[pointerActionIndex] = 1;
                                    setTouchPosition(x, y);
                                    this.player.move((int)this.touchDeltaY, (int)this.touchDeltaX);
                                    this.scoreBoard.setOrigin((int)this.touchY, (int)this.touchX);
                                }
                            } else {
                                // Touched inside hit area
                                if (isInsideLeftButton(x, y)) {
                                    // Use an item
                                    useItem();
                                } else if (isInsideRightButton(x, y)) {
                                    // Boost
                                    this.player.activateBoost();
                                }
                            }
                        }
					}
					break;
				}
				// Same release handling as ACTION_UP, but only for the finger that lifted.
				case MotionEvent.ACTION_POINTER_UP: {
		            this.pointerCount = count;
					int pointerActionIndex = event.getPointerId(event.getActionIndex());
					for (int i = 0; i < count; i++) {
		                event.getX(i);
		                event.getY(i);
	                	if (pointerActionIndex == event.getPointerId(i)) {
	    	                if (pointerStates[pointerActionIndex] == 1) {	
	    	                	this.resetTouchAnchor();             	
	    	                	this.player.move((int)this.touchDeltaY, (int)this.touchDeltaX);
	    	                	this.scoreBoard.setOrigin((int)this.touchY, (int)this.touchX);
	    	                }
	    	                pointerStates[pointerActionIndex] = 0;
	                	}
		             }
		            break;
				}
				// For each steering pointer the delta is the scaled change since the last event:
				// moving 10 units right and 5 down gives touchDeltaX 56.9 and touchDeltaY 16.0,
				// passed on as 16 and 56 after truncation.
				case MotionEvent.ACTION_MOVE: {
					for (int i = 0; i < count; i++) {
                        int x = ScreenScale.scaleX((int)event.getX(i));
                        int y = ScreenScale.scaleY((int)event.getY(i));
                        int index = event.getPointerId(i);
						if (x <= 284 && pointerStates[index] == 1) {
			                this.touchDeltaX = (x - touchX) * 5.69f;
			                this.touchDeltaY = (y - touchY) * 3.2f;
			                // The anchor follows the finger, so each event's delta covers only the
			                // movement since the previous event.
			                this.touchX = x;
			                this.touchY = y;
			                
			            	this.player.move((int)this.touchDeltaY, (int)this.touchDeltaX);
			            	this.scoreBoard.setOrigin((int)this.touchY, (int)this.touchX);
						}
					}
					this.pointerCount = count;
					break;
				}
				// Other actions only refresh pointerCount; the coordinates read are not used.
				default: {
					this.pointerCount = count;
					for (int i = 0; i < count; i++) {
						event.getX(i);
						event.getY(i);
					}
					break;
				}
			}
		} else if (this.state == 5) {
			// Test for "bomb"
			if (this.scoreBoard.isSettled() && (mask & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                // The bomb tap counts only after the score board has settled and only on a
                // first-finger press inside the box of element 7.
                int x = ScreenScale.scaleX((int)event.getX(0));
                int y = ScreenScale.scaleY((int)event.getY(0));
                if (x >= this.scoreBoard.getX(7) && x <= this.scoreBoard.getLabelX(7)) {
	                if (y >= this.scoreBoard.getY(7) && y <= this.scoreBoard.getLabelY(7)) {
	                    this.state = 3;
	                    return 7;
	                }
                }
			}
		} else if (this.state == 2) {
	        // While paused, any first-finger press resumes play and returns 8; every other path
	        // returns 1.
	        if ((mask & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
	        	this.state = 1;
	        	return 8;
	        }
		}
		return 1;
	}

	@Override
	public final void update() {
		// Reseeding from the clock means every random draw in this frame depends on the time of
		// this update.
		GameWorld.random.setSeed(System.currentTimeMillis());
		// Runs before any entity update, so spawners and enemies read this frame's level settings.
		GameWorld.config.applyLevel();
		if (this.state == 1) {
	        // Update layers
	        this.layerBack.update();
	        this.layerMid.update();
	        this.layerFront.update();
	        // Update entities
	        this.player.update();
	        this.boss.update();
	        this.updateSprites();
	        // Since we need to be able to remove items from the list,
	        // we must explicitly declare these updates here.
	        for (Iterator iterator = this.itemList.iterator(); iterator.hasNext();) {
	            Roamer r = (Roamer)iterator.next();
	            r.update();
	            // Roamers go at state 3 or once fully past the left edge, matching the enemy rule.
	            if (r.state == 3 || r.getRight() < 0) {
	                iterator.remove();
	            }
	        }
	        this.updateEnemies();
	        this.updateEffects();
	        this.updateExplosions();
	        
	        // Check collisions
	        for (Iterator iterator = this.itemList.iterator(); iterator.hasNext();) {
	        	Roamer r = (Roamer)iterator.next();
	            if (this.player.collidesWith(r)) {
	                SLDemoApplication.settings.playEffect(3);
	                r.hit(this.player);
	            }
	        }
	        // An effect that reaches the player calls onHit; a Collectible marks itself done and
	        // costs a life, and updateEffects drops it next frame.
	        for (Iterator iterator1 = this.effectList.iterator(); iterator1.hasNext();) {
	            Sprite s = (Sprite)iterator1.next();
	            if (s.isVisible() && this.player.collidesWith(s)) {
	                s.onHit(this.player);
	            }
	        }
	        // Ramming an alive enemy counts as a kill, starts its explosion and applies its
	        // lifeChange (-1 by default). The state 1 test means each enemy charges the player
	        // only once.
	        for (Iterator iterator2 = this.enemyList.iterator(); iterator2.hasNext();) {
	        	Enemy e = (Enemy)iterator2.next();
	            if (e.state == 1 && this.player.collidesWith(e)) {
	                this.player.addKill();
	                e.state = 2;
	                SLDemoApplication.settings.playEffect(12);
	                this.player.adjustLives(e.lifeChange);
	            }
	        }
	        // Every visible effect is tested against every visible sprite, and both sides of a hit
	        // are destroyed.
	        for (Iterator iterator3 = this.effectList.iterator(); iterator3.hasNext();) {
	            Sprite s = (Sprite)iterator3.next();
	            if (s.isVisible()) {
	                for (Iterator iterator4 = this.spriteList.iterator(); iterator4
	                        .hasNext();) {
	                	Sprite t = (Sprite)iterator4.next();
	                    if (t.isVisible() && s.collidesWith(t)) {
	                        s.destroy();
	                        t.destroy();
	                    }
	                }
	            }
	        }
	        // Enemy.onHitBy ignores a repeat from the same sprite within 150 ms. The loop goes on
	        // after a hit, so one sprite can strike several enemies in the same frame.
	        for (Iterator iterator5 = this.spriteList.iterator(); iterator5
	                .hasNext();) {
	        	Sprite s = (Sprite)iterator5.next();
	            if (s.isVisible()) {
	                for (Iterator iterator6 = this.enemyList.iterator(); iterator6
	                        .hasNext();) {
	                	Enemy e = (Enemy)iterator6.next();
	                    if (e.state == 1 && s.collidesWith(e)) {
	                        e.onHitBy(s);
	                        s.destroy();
	                    }
	                }
	            }
	        }
	        // The boss reacts to touch only in mode 1.
	        if (this.boss.mode == 1 && this.player.collidesWith(this.boss)) {
	            this.boss.onTouch(this.player);
	        } else {
	            // The boss's done flag is cleared on every frame it is not being touched in
	            // mode 1.
	            this.boss.done = false;
	        }
	        // A sprite hitting the boss in mode 1 deals its hit and is consumed.
	        for (Iterator iterator7 = this.spriteList.iterator(); iterator7
	                .hasNext();) {
	        	Sprite s = (Sprite)iterator7.next();
	            if (s.isVisible() && s.collidesWith(this.boss) && this.boss.mode == 1) {
	                this.boss.onHit(s);
	                s.consume();
	            }
	        }
	        // Handle events
	        this.cutscene.update();
	        this.itemManager.update();
	        this.spawner.update();
	        this.regenerator.update();
	        this.shaker.update();
	        // When the player's progress passes the milestone, the board shows that
	        // milestone and the next milestone is 1000 further on.
	        if (this.player.getProgress() > this.milestoneBoard.getMilestone()) {
	            this.milestoneBoard.setScore(this.milestoneBoard.getMilestone());
	            this.milestoneBoard.setMilestone(this.milestoneBoard.getMilestone() + 1000);
	        }
	        this.milestoneBoard.update();
		} else if (this.state == 7 && this.overlay != null) {
			this.overlay.update();
			this.boss.update();
			this.updateSprites();
			this.updateEnemies();
			this.updateEffects();
			this.updateExplosions();
			this.cutscene.update();
			this.milestoneBoard.update();
		}
		// Set to 390 by startGameOver, this counts down in every state and then switches to finished.
		// The game-over screen lasts 390 updates.
		if (this.gameOverTimer > 0) {
			// This block sits outside the state checks, so the countdown runs even while paused.
			this.gameOverTimer--;
			if (this.gameOverTimer <= 0) {
				this.state = 3;
			}
		}
	}

	@Override
	public final void draw(Canvas c) {
		// restoreToCount at the end undoes both this save and the extra one made while shaking.
		int saveCount = c.save();
        // Everything after this draws in design units and is scaled to the screen.
        c.scale(ScreenScale.getScaleX(), ScreenScale.getScaleY());
		// While shaking, the scene is clipped to the screen and rotated about its centre by the
		// shaker's angle.
		if (this.shaker.isShaking()) {
	        float rotation = this.shaker.nextAngle();
			c.save();
			c.clipRect(0, 0, ScreenScale.getScaledWidth(), ScreenScale.getScaledHeight());
			c.rotate(rotation, ScreenScale.getScaledWidth() / 2, ScreenScale.getScaledHeight() / 2);
		}
		// Draw layers
		this.layerFront.draw(c);
		this.layerMid.draw(c);
		this.layerBack.draw(c);
		this.boss.draw(c);
		// Draw player
		if (this.state != 7) { this.player.draw(c); }
		this.scoreBoard.draw(c);
		// Draw dynamic sprites
        for (Iterator iterator = this.spriteList.iterator(); iterator.hasNext();) { 
            ((Sprite)iterator.next()).draw(c);
        }
        for (Iterator iterator = this.itemList.iterator(); iterator.hasNext();) { 
            ((Roamer)iterator.next()).draw(c);
        }
        for (Iterator iterator = this.enemyList.iterator(); iterator.hasNext();) { 
            ((Enemy)iterator.next()).draw(c);
        }
        for (Iterator iterator = this.effectList.iterator(); iterator.hasNext();) { 
            ((Sprite)iterator.next()).draw(c);
        }
        for (Iterator iterator = this.explosionList.iterator(); iterator.hasNext();) { 
            ((FrameAnimation)iterator.next()).draw(c);
        }
        this.cutscene.draw(c);
        // Draw HUD
        this.pauseOverlay.draw(c);
		// The end-screen icons load only while the score board reports finished and are dropped
		// otherwise, so they reload next time.
		if (!this.scoreBoard.isFinished()) {
    		this.iconRight = null;
			this.iconLeft = null;
			this.iconBomb = null;
		} else {
	        if (this.iconRight == null) this.iconRight = SLDemoApplication.storage.getBitmap("2130837665");
	        if (this.iconLeft == null) this.iconLeft = SLDemoApplication.storage.getBitmap("2130837580");
	        if (this.iconBomb == null) this.iconBomb = SLDemoApplication.storage.getBitmap("2130837543");
	        // The offset is capped at 569; a black curtain at alpha 170 of 255 covers x 0 to the
	        // offset.
	        int offsetX = this.scoreBoard.nextOffset();
	        if (offsetX > 569) offsetX = 569;
	        if (offsetX != 0) {
	            Paint pCurtain = new Paint();
	            pCurtain.setColor(Color.BLACK);
	            pCurtain.setAlpha(170);
	            c.drawRect(ScreenScale.scaleRect(new Rect(0, 0, offsetX, 320)), pCurtain);
	        }
            // Icons are centred at offsetX - 284, so they slide with the curtain: an offset of 569
            // centres them at x 285.
            drawBitmapAt(c, this.iconRight, offsetX - 284
                - (this.iconRight.getWidth() / 2), 140, null);
            drawBitmapAt(c, this.iconLeft, offsetX - 284
                - (this.iconLeft.getWidth() / 2), 220, null);
            // Blinking icon
            if (this.scoreBoard.isSettled()) {
            	// The counter goes through 0 to 15 once every 16 frames, and the icon shows for
            	// the 14 values up to 13, giving a short blink off.
            	if (this.blinkCounter >= 15) { this.blinkCounter = 0; } else { this.blinkCounter ++; }
            	if (this.blinkCounter <= 13) {
    	            // The paint's size and alignment are restored afterwards, so later users find
    	            // them unchanged.
    	            float oldTextSize = this.textPaint.getTextSize();
    	            Paint.Align align = this.textPaint.getTextAlign();
    	            this.textPaint.setTextSize(20);
    	            this.textPaint.setTextAlign(Paint.Align.LEFT);
    	            this.textPaint.getFontMetrics();
    				int x = this.scoreBoard.getX(7);
                    int y = this.scoreBoard.getY(7);
                    drawBitmapAt(c, this.iconBomb, x, y, null);
    	            this.textPaint.setTextAlign(align);
    	            this.textPaint.setTextSize(oldTextSize);
            	}
            }
		}
		this.shaker.draw(c);
		if (this.overlay != null) { this.overlay.draw(c); }
		this.milestoneBoard.draw(c);
		// Darkens the whole screen during the early frames of mode 2, once expandedTicks has reached 47.
		if (this.player.getMode() == 2 && this.player.expandedTicks > 47 && this.player.animFrame < 2) {
    		Paint pCurtain = new Paint();
    		pCurtain.setColor(Color.BLACK);
    		pCurtain.setAlpha(170);
    		// The curtain covers the whole 569 by 320 design area.
    		c.drawRect(ScreenScale.scaleRect(new Rect(0, 0, 569, 320)), pCurtain);
		}
		c.restoreToCount(saveCount);
	}
	
	/**
	 * True if any sprite in the given slot has not finished; sprites already removed from the list
	 * are not counted.
	 */
	public final boolean hasActiveSprite(int spriteType) {
		for (Iterator iterator = this.spriteList.iterator(); iterator.hasNext();) {
			Sprite s = (Sprite)iterator.next();
			if (s.getSlot() == spriteType) {
				if (!s.isFinished()) return true;
			}
		}
		return false;
	}

	// Handle state transitions
	public final void startGameOver() {
		// Only playing, paused or overlay can enter game over, so calls in state 5 do not restart
		// the 390-update countdown.
		if (this.state == 1
    		|| this.state == 2
    		|| this.state == 7) {
			this.state = 5;
			this.gameOverTimer = 390;
            this.scoreBoard.start();
		}
	}
	
	/**
	 * Sets paused directly without resetting the touch anchor, unlike the pause button.
	 */
	public final void pause() {
		this.state = 2;
	}
	
	/**
	 * Used on pause and on releasing the steering finger so that player.move receives a zero
	 * delta.
	 */
	public final void resetTouchAnchor() {
		// Resets the touch anchor to the score board's rest position with zero delta.
		this.touchX = this.scoreBoard.padCenterX;
		this.touchY = this.scoreBoard.padCenterY;
		this.touchDeltaX = 0;
		this.touchDeltaY = 0;
	}
	
	public final boolean isFinished() {
		return this.state == 3;
	}
	
	// Helper methods
	public final int getEnemyCount() {
		// Enemies still exploding are counted until updateEnemies removes them at state 3.
		return this.enemyList.size();
	}
	
	/**
	 * Alive enemies go to the exploding state, so they still animate and may drop a roamer;
	 * visible effects are moved off screen rather than removed.
	 */
	public final void resetEnemies() {
		for (Iterator iterator = this.enemyList.iterator(); iterator.hasNext();) {
			Enemy e = (Enemy)iterator.next();
			if (e.state == 1) { e.state = 2; }
		}
		for (Iterator iterator = this.effectList.iterator(); iterator.hasNext();) {
			Sprite p = (Sprite)iterator.next();
			if (p.isVisible()) { p.moveOffscreen(); }
		}
    }
	
    /**
     * Switches to the next set of background layer images.
     */
    public final void loadBackground() {
    	// The old images are released and a collection is requested before the next set is loaded.
    	this.layerBack.setImage(null);
    	this.layerMid.setImage(null);
    	this.layerFront.setImage(null);
    	System.gc();
        this.backgroundSet++;
        // For example, backgroundSet 2 becomes 3 and selects case 0; the choice cycles 0, 1, 2 on
        // later calls.
        switch (this.backgroundSet % 3) {
            case 0:
            	this.layerBack.setImage(SLDemoApplication.storage.getBitmap("2130837516"));
            	this.layerMid.setImage(SLDemoApplication.storage.getBitmap("2130837517"));
            	this.layerFront.setImage(SLDemoApplication.storage.getBitmap("2130837518"));
                break;
            case 1:
            	this.layerBack.setImage(SLDemoApplication.storage.getBitmap("2130837506"));
            	this.layerMid.setImage(SLDemoApplication.storage.getBitmap("2130837507"));
            	this.layerFront.setImage(SLDemoApplication.storage.getBitmap("2130837508"));
                break;
            case 2:
            	this.layerBack.setImage(SLDemoApplication.storage.getBitmap("2130837509"));
            	this.layerMid.setImage(SLDemoApplication.storage.getBitmap("2130837510"));
            	this.layerFront.setImage(SLDemoApplication.storage.getBitmap("2130837511"));
                break;
        }
    }
}
