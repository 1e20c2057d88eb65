/*
 * Walking roamer that gives an extra life. It enters at x 579 and cycles frames 1 to 3 of a 33x36
 * strip while Roamer's update moves it. On hit it sets state 3, which stops drawing, and adds one
 * life to the player.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

public final class Walker extends Roamer
{
	private int maxY = ScreenScale.screenHeight - 40;
	private int minY = 40;
	private int direction;
	private int frame = 1;
	private int frameTicks = 5;
	private int tick = 0;
	
	public Walker(int y)
	{
		super();
		super.setIcon(SLDemoApplication.storage.getBitmap("2130837599"));
		x = 579;
		this.y = y;
		state = 1;
		
		setWidth(33);
		setHeight(36);
		
		setInsets(2, 2, 2, 2);
		
		if(GameWorld.random.nextInt(2) == 0) direction = 1;
		else direction = -1;
	}

	@Override
	public final void update()
	{
		tick ++;
		// The test is strict >, so with frameTicks 5 the frame advances every sixth update. A full
		// 1-2-3 cycle takes 18 updates.
		if(tick > frameTicks)
		{
			frame ++;
			tick = 0;
			if(frame > 3) frame = 1;
		}
		super.update();
	}
	
	@Override
	public final void draw(Canvas c)
	{
		try
		{
			if(state == 1)
			{
				// Frame n reads source x from (n-1)*33 to n*33, so frame 3 reads 66 to 99.
				Rect src = new Rect((frame - 1) * 33,0,frame * 33,36);
				
				Rect rect = new Rect(getX(), getY(), getRight(), getBottom());
				
				super.drawBitmap(c, icon, src, rect);
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	@Override
	public final void hit(Player p)
	{
		state = 3;
		p.adjustLives(1);
	}
}
