/*
 * One-shot animation: every frameDelay updates it moves to the next 40x44 frame of the enemy-hurt
 * strip. Once finished is set, nothing more is drawn.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

public class FrameAnimation extends Entity
{
	public int tick = 0;
	public int frameDelay = 4;
	public int frame = 0;
	public boolean finished = false;
	
	public FrameAnimation(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
	
	public void update()
	{
		tick ++;
		if(tick >= frameDelay)
		{
			frame ++;
			tick = 0;
			
			// With frameDelay 4, frames 0 to 5 each show for four updates. The 24th update moves
			// frame to 6 and sets finished.
			if(frame > 5) finished = true;
		}
	}
	
	public void draw(Canvas c)
	{
		try
		{
			if(!finished)
			{
				Rect src = new Rect(frame * 40, 0, (frame + 1) * 40, 44);
				
				Rect rect = new Rect(x, y, (x + 40), (y + 44));
				
				drawBitmap(c, SLDemoApplication.enemyHurtImage, src, rect);
			}
		}
		catch(Exception e)
		{
			
		}
	}
}
