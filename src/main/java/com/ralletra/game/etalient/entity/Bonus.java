package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

/**
 * Same layout as WaveStarter but refills every 4 ticks and fires a single Spark on shoot.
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
		x = owner.getX() + 49;
		y = owner.getY() + 5;
		this.owner = owner;
		this.phase = 0;
		this.state = state;
		this.icon = SLDemoApplication.storage.getBitmap("2130837620");
		
		width2 = 6;
		height2 = 4;
		
		setWidth(80);
		setHeight(70);
		
		setInsets(0, 0, 0, 0);
	}

	@Override
	public final void update()
	{
		timer ++;
		frameCount ++;
		// height2 = 4 refills the owner's weapon once every four update calls.
		if(timer >= height2)
		{
			timer = 0;
			owner.refillWeapon();
		}
	}
	
	@Override
	public final void draw(Canvas c)
	{
		try
		{
			// Shows the 400..480 column of the gun sheet, unlike WaveStarter's 240..320.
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
		// Each shot sets the combo to one less than the current score.
		owner.setCombo(owner.getScore() - 1);
		frameCount = 0;
	}
	
	@Override
	protected final void finalize()
	{
		icon = null;
	}
}
