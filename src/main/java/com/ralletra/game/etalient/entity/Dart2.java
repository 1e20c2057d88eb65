/*
 * One dart of a volley. The dart in slot 0 starts at the firing point, 124 px right of the owner,
 * and lands at once. Each later slot starts 80 px further left and stays hidden until update
 * slides it right, 20 px per tick, past that point. Passing the point clamps the dart there, marks
 * it landed and adds a FlashEffect. destroy and consume retire it by moving x past the visible
 * edge.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class Dart2 extends Sprite
{
	private Bitmap icon;
	private int speed;
	private int lifeTicks;
	private int hits;
	private int volleyIndex;
	private Player owner;
	private boolean landed;
	
	public Dart2(Bitmap i, Player owner, int slot)
	{
		super();
		this.owner = owner;
		icon = i;
		// Example: slot 3 starts at owner x - 116 with a y offset of 24 + 6 - 9 = 21. After 12
		// updates it sits exactly on the firing point, so it lands on the 13th update, when the
		// strict > test passes.
		x = owner.getX() + 124 - (slot * 80);
		y = owner.getY() + 24 + (slot * 2) - 9;
		this.volleyIndex = slot;
		
		speed = 1;
		lifeTicks = 3;
		hits = 0;
		
		if(slot > 0)
		{
			landed = false;
		}
		else
		{
			landed = true;
			FlashEffect effect = new FlashEffect(this.owner);
			this.owner.world.explosionList.add(effect);
		}
		
		setWidth(55);
		setHeight(11);
		
		setInsets(1, 1, 1, 1);
		damage = 1;
		setSlot(Sprite.SLOT_DART2);
	}

	@Override
	public final void update()
	{
		// A landed dart keeps moving 20 px per update. The landed check lets the clamp and the
		// flash happen only once.
		x += 20;
		if(x > owner.getX() + 124 && !landed)
		{
			x = owner.getX() + 124;
			y = owner.getY() + 24 + (volleyIndex * 2) - 9;
			landed = true;
			FlashEffect effect = new FlashEffect(owner);
			owner.world.explosionList.add(effect);
		}
	}
	
	@Override
	public final void draw(Canvas c)
	{
		try
		{
			// x beyond 569 counts as gone, matching isVisible; destroy and consume push x to 579
			// to retire the dart.
			if(landed && x <= 569)
			{
				Rect src = new Rect(0,0,55,11);
				
				Rect rect = new Rect(x,y, (x + 55),(y + 11));
				
				super.drawBitmap(c, icon, src, rect);
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	@Override
	public final void destroy()
	{
		x = 579;
	}
	
	@Override
	public final void consume()
	{
		if(!consumed)
		{
			this.consumed = true;
			x = 579;
		}
	}

	@Override
	public final int getDamage()
	{
		return damage;
	}
	
	@Override
	public final boolean isFinished()
	{
		return landed;
	}
	
	@Override
	public final boolean isVisible()
	{
		return x <= 569;
	}
	
	@Override
	protected final void finalize()
	{
		icon = null;
	}
}
