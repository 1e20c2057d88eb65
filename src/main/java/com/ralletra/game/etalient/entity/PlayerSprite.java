/*
 * Drives a boss-like enemy through a mode field that update() and draw() both branch on, with
 * phase, animation and direction fields shared between them. In mode 0 nothing moves or draws,
 * because animFrame starts at 0. reset() enters mode 2, a timed drift, then mode 1, where the
 * sprite wanders inside a box, runs a four-phase cycle and spawns pairs of Wisp effects. When
 * energy falls below zero through damage() or onHit(), it switches to mode 3 and drifts right
 * until it leaves the screen, then advances the stage and returns to mode 0. Before play, reset()
 * must run, because it sets the bounds, timers, size and hitsLeft.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

public final class PlayerSprite extends Entity {
	/**
	 * Set by onTouch so that one contact acts once.
	 */
	public boolean done;
	/**
	 * 0 idle, 1 fighting, 2 entering, 3 leaving, as update() treats them.
	 */
	public int mode;
	/**
	 * Indexed by the hit row ((hit y - sprite y) / 8, valid 0..17); onHit adds the value to x and
	 * then subtracts 35.
	 */
	private int[] hitOffsets;
	/**
	 * Passed to the player's adjustLives on contact when the player's mode is not 2.
	 */
	private int lifeChange;
	private GameWorld world;
	private Bitmap idleBitmap;
	private Bitmap flashBitmap;
	private Bitmap finalBitmap;
	private Bitmap timerBitmap;
	private Bitmap stage1Bitmap;
	private Bitmap stage2Bitmap;
	private Bitmap stage3Bitmap;
	private Bitmap stage4Bitmap;
	private Bitmap energyBarBitmap;
	private int spawnTimer, spareTimer, hitsLeft,
			defaultPhaseLength = 8;
	/**
	 * Starts at 200 here and is reloaded from config.bossEnergy by reset(); dropping below zero,
	 * not reaching zero, starts mode 3.
	 */
	private int energy, lastScore;
	/**
	 * Together with lastTime, this lets onHit ignore the same sprite again within 150 ms.
	 */
	private Sprite lastSprite = null;
	private long lastTime = System.currentTimeMillis();

	public PlayerSprite(GameWorld world) {
		lifeChange = -1;
		done = false;
		flashing = false;
		energy = 200;
		resetX();
		setY(160);
		this.world = world;
		mode = 0;

		// x offset of the hull edge for each 8-pixel row, used to place hit effects
		hitOffsets = new int[18];
		hitOffsets[0] = 71;
		hitOffsets[1] = 47;
		hitOffsets[2] = 38;
		hitOffsets[3] = 34;
		hitOffsets[4] = 33;
		hitOffsets[5] = 32;
		hitOffsets[6] = 33;
		hitOffsets[7] = 29;
		hitOffsets[8] = 24;
		hitOffsets[9] = 23;
		hitOffsets[10] = 16;
		hitOffsets[11] = 15;
		hitOffsets[12] = 4;
		hitOffsets[13] = 27;
		hitOffsets[14] = 34;
		hitOffsets[15] = 38;
		hitOffsets[16] = 39;
		hitOffsets[17] = 41;

		finalBitmap = SLDemoApplication.storage
				.getBitmap("2130837525");
		idleBitmap = SLDemoApplication.storage.getBitmap("2130837603");
		stage3Bitmap = SLDemoApplication.storage
				.getBitmap("2130837527");
		stage2Bitmap = SLDemoApplication.storage
				.getBitmap("2130837528");
		stage1Bitmap = SLDemoApplication.storage
				.getBitmap("2130837529");
		stage4Bitmap = SLDemoApplication.storage
				.getBitmap("2130837526");
		energyBarBitmap = SLDemoApplication.storage
				.getBitmap("2130837524");
		timerBitmap = SLDemoApplication.storage
				.getBitmap("2130837523");
		flashBitmap = SLDemoApplication.storage
				.getBitmap("2130837604");
	}

	/**
	 * Cycles animFrame through 1..6, holding each frame for animTickLimit + 1 ticks (4 ticks with
	 * the limit of 3 set by reset); the wrap also clears flashing, so a hit flash lasts until the
	 * next wrap.
	 */
	private void advanceAnimation() {
		animTick++;
		if (animTick > animTickLimit) {
			animTick = 0;
			animFrame++;
			if (animFrame > 6) {
				flashing = false;
				animFrame = 1;
			}
		}
	}

	@Override
	public final void update() {
		// From reset, stepLimit is 30 and the timer is compared after incrementing, so the sprite
		// moves left 5 px on each of 31 ticks (155 px) before switching to mode 1.
		if (mode == 2) {
			advanceAnimation();
			stepTimer++;
			x = x + speedX * dirX;
			y = y + speedY * dirY;
			if (stepTimer > stepLimit) {
				mode = 1;
			}
		} else if (mode == 1) {
			// Hitting any edge of the box turns that axis back inward, picks a new speed and
			// starts a fresh random step of 0..19 ticks.
			if (y > maxY) {
				dirY = -1;
				speedY = GameWorld.config.bossSpeedY;
				stepLimit = GameWorld.random.nextInt(20);
				stepTimer = 0;
			}
			if (x > maxX) {
				dirX = -1;
				speedX = GameWorld.random.nextInt(3) + 1;
				stepLimit = GameWorld.random.nextInt(20);
				stepTimer = 0;
			}
			if (y < minY) {
				dirY = 1;
				speedY = GameWorld.config.bossSpeedY;
				stepLimit = GameWorld.random.nextInt(20);
				stepTimer = 0;
			}
			if (x < minX) {
				dirX = 1;
				speedX = GameWorld.random.nextInt(3) + 1;
				stepLimit = GameWorld.random.nextInt(20);
				stepTimer = 0;
			}
			// Strictly inside the box, once a step has run out, a new random horizontal direction
			// and speed of 1..3 are chosen.
			if (x > minX && x < maxX && stepTimer >= stepLimit) {
				if (GameWorld.random.nextInt(2) == 0) {
					dirX = -1;
				} else {
					dirX = 1;
				}
				speedX = GameWorld.random.nextInt(3) + 1;
			}
			if (y > minY && y < maxY && stepTimer >= stepLimit) {
				// Moves up when y + 70 is below the player reference point (larger y), otherwise
				// down.
				if ((y + 70) > (world.player.getY() + world.player.getWidth()/2)) {
					dirY = -1;
				} else {
					dirY = 1;
				}
				speedY = GameWorld.config.bossSpeedY;
			}
			// A new step length is drawn only after the branches above have used the expired one.
			if (stepTimer >= stepLimit) {
				stepLimit = GameWorld.random.nextInt(20);
				stepTimer = 0;
			}
			stepTimer++;
			x = x + speedX * dirX;
			y = y + speedY * dirY;
			advanceAnimation();
			if (mode == 1) {
				// phaseFrame advances every phaseLength + 1 ticks. Phase 1 ends when phaseFrame
				// passes 4: four advances of 9 ticks, or 36 ticks with length 8. Phase 2 lasts a
				// single 21-tick advance and spends one of hitsLeft. Phase 3 runs 6 advances and
				// phase 4 runs 28 before returning to phase 1.
				phaseTick++;
				if (phaseTick > phaseLength) {
					phaseTick = 0;
					phaseFrame++;
					if (phase == 1) {
						if (phaseFrame > 4) {
							phase = 2;
							phaseLength = 20;
							SLDemoApplication.settings.playEffect(16);
							Banner banner = new Banner(
									SLDemoApplication.storage
											.getBitmap("2130837521"),
									this);
							world.effectList.add(banner);
						}
					} else if (phase == 2) {
						// After four phase-2 passes, hitsLeft reaches 0 and the cycle goes to the
						// rest phase 4 instead of phase 3.
						hitsLeft--;
						if (hitsLeft == 0) {
							phaseFrame = 1;
							phase = 4;
							phaseLength = GameWorld.config.restPhaseLength;
							SLDemoApplication.settings.playBossSound();
						} else {
							phaseFrame = 1;
							phase = 3;
							phaseLength = GameWorld.config.recoverPhaseLength;
							SLDemoApplication.settings.playEffect(17);
						}
					} else if (phase == 3) {
						if (phaseFrame > 6) {
							phase = 1;
							phaseTick = 0;
							phaseLength = defaultPhaseLength;
							phaseFrame = 1;
						}
					} else if (phase == 4) {
						if (phaseFrame > 28) {
							hitsLeft = 4;
							phase = 1;
							phaseTick = 0;
							phaseLength = defaultPhaseLength;
							phaseFrame = 1;
						}
					}
				}
			}
			// Two Wisps are spawned every spawnInterval ticks. The timer keeps counting during
			// phase 4, so an overdue pair appears on the first tick after phase 4 ends.
			boolean spawnFlag = false;
			spawnTimer++;
			if (spawnTimer >= GameWorld.config.spawnInterval
					&& phase != 4) {
				spawnTimer = 0;
				spawnFlag = true;
			}
			if (spawnFlag) {
				Wisp wisp = new Wisp(SLDemoApplication.storage
						.getBitmap("2130837522"), getX(), getY() + 90);
				world.effectList.add(wisp);
				wisp = new Wisp(SLDemoApplication.storage
						.getBitmap("2130837522"), getX() + 10, getY()
						+ 80);
				world.effectList.add(wisp);
			}
		} else if (mode == 3) {
			advanceAnimation();
			stepTimer++;
			x = x + speedX * dirX;
			y = y + speedY * dirY;
			// Leaving is done once the sprite passes x 579, beyond the 569-wide design screen; the
			// stage then advances and the player and the score board's pad are put back from the stored touch
			// values.
			if (x > 579) {
				mode = 0;
				world.stagesCleared++;
				world.overlay = null;
				world.overlay = new Intro(world);
				GameWorld.config.level++;
				SLDemoApplication.settings.playEffect(21);
				world.resetTouchAnchor();
				world.player.move((int) world.touchDeltaY, (int) world.touchDeltaX);
				world.scoreBoard.setOrigin((int) world.touchY, (int) world.touchX);
			}
		}
	}

	/**
	 * Subtracts directly; energy that is exactly 0 does not start mode 3, and draw() then hides
	 * the bar.
	 */
	public final void damage(int amount) {
		energy = energy - amount;
		flashing = true;
		if (energy < 0) {
			dirY = 0;
			dirX = 1;
			speedX = 5;
			speedY = 2;
			stepTimer = 0;
			stepLimit = 50;
			mode = 3;
		}
	}

	@Override
	public final void draw(Canvas canvas) {
		try {
			Rect srcRect;
			Rect dstRect;
			// animFrame 1..6 selects a 133-px column 0..5; before reset() animFrame is 0, giving
			// -1, and only the energy bar can draw.
			int offX = animFrame - 1;
			// Energy bar: 240x45 frame, then a fill up to 220 px wide from x 244 of the same
			// bitmap. Example: energy 100 of bossEnergy 200 gives 110 px.
			if (mode == 1 && energy != 0) {
				srcRect = new Rect(0, 0, 240, 45);
				dstRect = new Rect(164, 270, 404,
						315);
				drawBitmap(canvas, energyBarBitmap, srcRect, dstRect);
				int barWidth = (int) (energy
						/ (float) GameWorld.config.bossEnergy * 220) ;
				srcRect.set(244, 0, 244 + barWidth,
						45);
				dstRect.set(164 + 15, 270, 164 + 15
						+ barWidth, 315);
				drawBitmap(canvas, energyBarBitmap, srcRect, dstRect);
			}
			if (offX >= 0) {
				// Entering and leaving use the plain frames, with no flash and no overlays.
				if (mode == 2 || mode == 3) {
					srcRect = new Rect(offX * 133, 0, (offX + 1) * 133, 140);
					dstRect = new Rect(x, y, x + 133,
							y + 140);
					drawBitmap(canvas, idleBitmap, srcRect, dstRect);
				} else if (mode == 1) {
					if (phase != 4) {
						srcRect = new Rect(offX * 133, 0, (offX + 1) * 133, 140);
						dstRect = new Rect(x, y, x + 133,
								y + 140);
						if (flashing) {
							drawBitmap(canvas, flashBitmap, srcRect, dstRect);
						} else {
							drawBitmap(canvas, idleBitmap, srcRect, dstRect);
						}
						// Phase 1 overlays a stage bitmap chosen by hitsLeft and the timer frame
						// for phaseFrame, 40 px left of the sprite. For example, phaseFrame 3
						// reads source x 200..300.
						if (phase == 1) {
							if (hitsLeft == 4) {
								srcRect = new Rect(0, 0, 140, 67);
								dstRect = new Rect(x, y + 21, x + 140, y
										+ 67 + 21);
								drawBitmap(canvas, stage4Bitmap, srcRect, dstRect);
							} else if (hitsLeft == 3) {
								srcRect = new Rect(700, 0, 840, 67);
								dstRect = new Rect(x, y + 21, x + 140, y
										+ 67 + 21);
								drawBitmap(canvas, stage3Bitmap, srcRect, dstRect);
							} else if (hitsLeft == 2) {
								srcRect = new Rect(700, 0, 840, 67);
								dstRect = new Rect(x, y + 21, x + 140, y
										+ 67 + 21);
								drawBitmap(canvas, stage2Bitmap, srcRect, dstRect);
							} else if (hitsLeft == 1) {
								srcRect = new Rect(700, 0, 840, 67);
								dstRect = new Rect(x, y + 21, x + 140, y
										+ 67 + 21);
								drawBitmap(canvas, stage1Bitmap, srcRect, dstRect);
							}
							srcRect = new Rect((phaseFrame - 1) * 100, 0,
									phaseFrame * 100, 100);
							dstRect = new Rect(x - 40, y, x + 100 - 40,
									y + 100);
							drawBitmap(canvas, timerBitmap, srcRect, dstRect);
						} else if (phase == 3) {
							// During phase 3 the stage bitmap animates with phaseFrame 1..6 over
							// 140-px columns; at 4 hits left a fixed frame is shown.
							if (hitsLeft == 4) {
								srcRect = new Rect(0, 0, 140, 67);
								dstRect = new Rect(x, y + 21, x + 140, y
										+ 67 + 21);
								drawBitmap(canvas, stage4Bitmap, srcRect, dstRect);
							} else if (hitsLeft == 3) {
								srcRect = new Rect((phaseFrame - 1) * 140, 0,
										phaseFrame * 140, 67);
								dstRect = new Rect(x, y + 21, x + 140, y
										+ 67 + 21);
								drawBitmap(canvas, stage3Bitmap, srcRect, dstRect);
							} else if (hitsLeft == 2) {
								srcRect = new Rect((phaseFrame - 1) * 140, 0,
										phaseFrame * 140, 67);
								dstRect = new Rect(x, y + 21, x + 140, y
										+ 67 + 21);
								drawBitmap(canvas, stage2Bitmap, srcRect, dstRect);
							} else if (hitsLeft == 1) {
								srcRect = new Rect((phaseFrame - 1) * 140, 0,
										phaseFrame * 140, 67);
								dstRect = new Rect(x, y + 21, x + 140, y
										+ 67 + 21);
								drawBitmap(canvas, stage1Bitmap, srcRect, dstRect);
							}
						} else if (phase == 2) {
							if (hitsLeft == 4) {
								srcRect = new Rect(0, 0, 140, 67);
								dstRect = new Rect(x, y + 21, x + 140, y
										+ 67 + 21);
								drawBitmap(canvas, stage4Bitmap, srcRect, dstRect);
							} else if (hitsLeft == 3) {
								srcRect = new Rect(700, 0, 840, 67);
								dstRect = new Rect(x, y + 21, x + 140, y
										+ 67 + 21);
								drawBitmap(canvas, stage3Bitmap, srcRect, dstRect);
							} else if (hitsLeft == 2) {
								srcRect = new Rect(700, 0, 840, 67);
								dstRect = new Rect(x, y + 21, x + 140, y
										+ 67 + 21);
								drawBitmap(canvas, stage2Bitmap, srcRect, dstRect);
							} else if (hitsLeft == 1) {
								srcRect = new Rect(700, 0, 840, 67);
								dstRect = new Rect(x, y + 21, x + 140, y
										+ 67 + 21);
								drawBitmap(canvas, stage1Bitmap, srcRect, dstRect);
							}
						}
					} else {
						srcRect = new Rect(offX * 133, 0, (offX + 1) * 133, 140);
						dstRect = new Rect(x, y, x + 133,
								y + 140);
						if (flashing) {
							drawBitmap(canvas, flashBitmap, srcRect, dstRect);
						} else {
							drawBitmap(canvas, idleBitmap, srcRect, dstRect);
						}
						// In the rest phase, phaseFrame runs 1..28 across 140-px columns of
						// finalBitmap, up to source x 3780..3920.
						srcRect = new Rect((phaseFrame - 1) * 140, 0,
								phaseFrame * 140, 140);
						dstRect = new Rect(x, y, x + 140,
								y + 140);
						drawBitmap(canvas, finalBitmap, srcRect, dstRect);
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	public final void onHit(Sprite sprite) {
		// Without this check, one projectile overlapping the sprite for several frames would
		// subtract its damage on each of them.
		if (sprite == lastSprite
				&& (System.currentTimeMillis() - lastTime < 150)) {
			return;
		}
		lastSprite = sprite;
		lastTime = System.currentTimeMillis();
		// A sprite's damage comes straight off the energy.
		energy = energy - sprite.damage;
		flashing = true;
		if (energy < 0) {
			dirY = 0;
			dirX = 1;
			speedX = 5;
			speedY = 2;
			stepTimer = 0;
			stepLimit = 50;
			mode = 3;
		} else {
			SLDemoApplication.settings.playEffect(11);
			// For darts and bullets, the effect x comes from the hit row. For example, a hit 40 px
			// below the top gives index 5 and x + 32 - 35. An index outside 0..17, or a negative
			// x, falls back to the projectile's right edge.
			if (sprite.getSlot() == Sprite.SLOT_DART
					|| sprite.getSlot() == Sprite.SLOT_DART2
					|| sprite.getSlot() == Sprite.SLOT_BULLET) {
				int posX, posY;
				posY = sprite.getY();
				posX = -1;
				if (posY < getY() && posY > getBottom()) {
					posX = -1;
				} else {
					int offIdx = (posY - getY()) / 8;
					if (offIdx < 0 || offIdx > 17) {
						posX = -1;
					} else {
						posX = getX() + hitOffsets[offIdx] - 35;
					}
				}
				if (posX < 0) {
					posX = sprite.getRight();
				}
				SpriteSheetAnimation sprtAnim = new SpriteSheetAnimation(posX,
						posY, SLDemoApplication.storage
								.getBitmap("2130837607"));
				world.explosionList.add(sprtAnim);
			} else {
				// Any other sprite gets a plain frame animation at its right edge.
				FrameAnimation trailEffect = new FrameAnimation(
						sprite.getRight(), sprite.getY());
				world.explosionList.add(trailEffect);
			}
		}
	}

	public final void onTouch(Player pl) {
		// Acts once per contact; GameWorld clears done on each frame without one.
		if (!done) {
			if (pl.getMode() != 2) {
				pl.adjustLives(lifeChange);
			} else {
				damage(4);
				// damage() may already have switched to mode 3, so trail effects are added only
				// while still fighting; their delays of 0, 4, 8 and 12 ticks stagger them.
				if (mode == 1) {
					TrailEffect trailEffect = new TrailEffect(1, -5, 0, world.boss);
					world.explosionList.add(trailEffect);
					trailEffect = new TrailEffect(-3, 45, 4, world.boss);
					world.explosionList.add(trailEffect);
					trailEffect = new TrailEffect(62, 7, 8, world.boss);
					world.explosionList.add(trailEffect);
					trailEffect = new TrailEffect(42, 35, 12, world.boss);
					world.explosionList.add(trailEffect);
				}
			}
			done = true;
		}
	}

	/**
	 * Starts the entry run: mode 2 moving left 5 px per tick, a full four-pass cycle in phase 1,
	 * and energy from config. The box spans y -70..250 and x minX..436.
	 */
	public final void reset() {
		resetX();
		setY(80);
		setWidth(133);
		setHeight(140);
		setInsets(5, 5, 5, 5);
		animTick = 0;
		animFrame = 1;
		animTickLimit = 3;
		mode = 2;
		hitsLeft = 4;
		phase = 1;
		phaseTick = 0;
		phaseLength = defaultPhaseLength;
		phaseFrame = 1;
		maxY = 250;
		// The top bound lies 70 above the screen on every reset.
		minY = -70;
		maxX = 436;
		// The left bound depends on whether the player's progress is below 5000.
		if (world.player.getProgress() < 5000) {
			minX = 334;
		} else {
			minX = 284;
		}
		dirY = 0;
		dirX = -1;
		speedX = 5;
		speedY = 2;
		stepTimer = 0;
		stepLimit = 30;
		spawnTimer = 0;
		spareTimer = 10;
		flashing = false;
		energy = GameWorld.config.bossEnergy;
		lastScore = world.player.getProgress();
	}

	/**
	 * phase takes the values 1..4 in update()'s cycle; phaseFrame restarts at 1 on entering phases
	 * 3 and 4, and is not restarted on entering phase 2.
	 */
	private int phase, phaseTick, phaseLength, phaseFrame,
			animTickLimit;
	private int animTick, animFrame, dirX, dirY, speedX, speedY,
			stepTimer, stepLimit, maxX, maxY, minX, minY;
	private boolean flashing;
}
