package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

/**
 * Fixed-size layer drawn beside the owner; it fires the owner's weapon every firePeriod (45) ticks,
 * a volley of ten darts each shot.
 */
public final class WaveStarter extends Layer
{
	private int phase;
	private GameWorld state;
	private Player owner;
	private Bitmap icon;
	private int frameCount = 0;
	private int blinkLimit = 36;
	
	public WaveStarter(Player owner, GameWorld state)
	{
		super();
		x = owner.getX() + 49;
		y = owner.getY() + 5;
		this.owner = owner;
		this.phase = 0;
		this.state = state;
		this.icon = SLDemoApplication.storage.getBitmap("2130837620");
		
		weaponType = 4;
		firePeriod = 45;
		
		setWidth(80);
		setHeight(70);
		
		setInsets(0, 0, 0, 0);
	}

	@Override
	public final void update()
	{
		timer ++;
		frameCount ++;
		// With firePeriod = 45 the weapon fires once every 45 update calls, after which timer
		// restarts from zero.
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
			Rect src = new Rect(240, 0, 320 , 70);
			
			// Position is recomputed on each draw so the layer tracks the owner even if update has
			// not run.
			x = owner.getX() + 49;
			y = owner.getY() + 5;
			
			Rect rect = new Rect(x,y, (x + 80), (y + 70));
			
			super.drawBitmap(c, SLDemoApplication.gunImage, src, rect);
			
			// blink the icon on every other frame for a short while after firing
			if(frameCount < blinkLimit && (frameCount % 2) == 0)
			{
				src = new Rect(105, 0, 140 , 55);
				
				rect = new Rect(owner.getX() + 118, owner.getY(), (owner.getX() + 118 + 35), (owner.getY() + 55));
				
				super.drawBitmap(c, icon, src, rect);
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	@Override
	public final void shoot()
	{
		// A volley is only launched while no Dart2 sprite is active, so
		// volleys never overlap.
		if(!state.hasActiveSprite(Sprite.SLOT_DART2))
		{
			SLDemoApplication.settings.playEffect(6);
			for(int i = 0; i < 10; i ++)
			{
				Dart2 dart = new Dart2(SLDemoApplication.storage.getBitmap("2130837617"), owner, i);
				owner.world.spriteList.add(dart);
			
				frameCount = 0;
			}
			owner.setScore(owner.getScore() - 1);
		}
	}
	
	@Override
	protected final void finalize()
	{
		icon = null;
	}
}
