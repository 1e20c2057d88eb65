/*
 * Short blinking puff pinned to a player. It sits 12 px inside the player's right edge and 1 px
 * above the player's top, and draw recomputes that spot so the puff moves with the player. update
 * advances frame2 every third update and sets the inherited finished flag after ten frames.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class Smoke extends FrameAnimation
{
	private Player owner;
	private boolean done = false;
	private int kind;
	private int frame2;
	private int frameLimit;
	private int tick2;
	private Bitmap icon;
	
	public Smoke(Player p, Bitmap i, int type)
	{
		// The 20 here equals the width set below. getWidth cannot be called in the argument to
		// super, so the value is written out.
		super(p.getRight() - 12 - 20, p.getY() - 1);
		
		owner = p;
		frame2 = 0;
		frameLimit = 2;
		tick2 = 0;
		done = false;
		icon = i;
		
		setWidth(20);
		setHeight(27);
		kind = type;
	}
	
	@Override
	public final void update()
	{
		tick2 ++;
		if(tick2 > frameLimit)
		{
			tick2 = 0;
			frame2 ++;
			// frame2 reaches 10 at update 30. draw shows the puff only on the five even frames, 0
			// to 8.
			if(frame2 > 9)
			{
				finished = true;
				
			}
		}
	}
	
	@Override
	public final void draw(Canvas c)
	{
		try
		{
			// follows the owner and blinks on every other frame
			if(!finished && (frame2 % 2) == 0)
			{
				x = owner.getRight() - 12 - getWidth();
				y = owner.getY() - 1;
				
				Rect src = new Rect(0,0,getWidth(),getHeight());
				
				Rect rect = new Rect(getX(), getY(), getRight(), getBottom());
				
				super.drawBitmap(c, icon, src, rect);
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	@Override
	protected final void finalize()
	{
		icon = null;
	}
}
