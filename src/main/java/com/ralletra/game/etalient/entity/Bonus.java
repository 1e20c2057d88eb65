/*
 * Gun layer that sits beside its Player and fires on a short cycle. update counts ticks and calls
 * the owner's fireWeapon every firePeriod ticks. draw moves the gun art to the owner on each
 * frame. shoot adds a Spark to the owner's world sprite list and takes one point from the owner's
 * score.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

/**
 * Same layout as WaveStarter but fires every 4 ticks, a single Spark each shot.
 */
public final class Bonus extends Layer
{
	private int phase;
	private GameWorld state;
	private Player owner;
	private Bitmap icon;
	private int frameCount = 0;
	private int blinkLimit = 2;
	
	public Bonus(Player owner, GameWorld state)
	{
		super();
		// The offset is 49, 5 from the owner. draw recomputes the same offset on every frame, so
		// the layer follows the player as it moves.
		x = owner.getX() + 49;
		y = owner.getY() + 5;
		this.owner = owner;
		this.phase = 0;
		this.state = state;
		this.icon = SLDemoApplication.storage.getBitmap("2130837620");
		
		weaponType = 6;
		firePeriod = 4;
		
		setWidth(80);
		setHeight(70);
		
		setInsets(0, 0, 0, 0);
	}

	@Override
	public final void update()
	{
		timer ++;
		frameCount ++;
		// firePeriod = 4 fires the owner's weapon once every four update calls.
		if(timer >= firePeriod)
		{
			timer = 0;
			owner.fireWeapon();
		}
	}
	
	@Override
	public final void draw(Canvas c)
	{
		try
		{
			// The source is the 80x70 cell at x 400 of the gun sheet, which matches the 80x70
			// destination. WaveStarter reads the cell at x 240 of the same sheet.
			Rect src = new Rect(400, 0, (480) , 70);
			
			x = owner.getX() + 49;
			y = owner.getY() + 5;
			
			Rect rect = new Rect(x,y, (x + 80), (y + 70));
			
			super.drawBitmap(c, SLDemoApplication.gunImage, src, rect);
		}
		catch(Exception e)
		{
			
		}
	}
	
	@Override
	public final void shoot()
	{
		SLDemoApplication.settings.playEffect(18);
		Spark bar = new Spark(SLDemoApplication.storage.getBitmap("2130837619"), owner);
		owner.world.spriteList.add(bar);
		// Each shot spends one of the score.
		owner.setScore(owner.getScore() - 1);
		frameCount = 0;
	}
	
	@Override
	protected final void finalize()
	{
		icon = null;
	}
}
