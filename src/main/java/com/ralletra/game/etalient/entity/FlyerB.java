/*
 * Collectible roamer worth 8 points. It enters at x 579 at the given height and moves by Roamer's
 * update. While state is 1 it is drawn from the 50x50 cell at x 50 of its sheet.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

public final class FlyerB extends Roamer
{
	private int maxY = 280;
	private int minY = 40;
	private int direction;
	private int score;
	
	public FlyerB(int y)
	{
		super();
		super.setIcon(SLDemoApplication.storage.getBitmap("2130837611"));
		x = 579;
		this.y = y;
		state = 1;
		
		setWidth(50);
		setHeight(50);
		
		setInsets(2, 2, 2, 2);
		
		if(GameWorld.random.nextInt(2) == 0) direction = 1;
		else direction = -1;
		
		score = 8;
	}

	@Override
	public final void update()
	{
		super.update();
	}
	
	@Override
	public final void draw(Canvas c)
	{
		try
		{
			if(state == 1)
			{
				Rect src = new Rect(50,0,100,50);
				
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
		// State 3 stops draw from showing it. The player then receives this object through
		// collect, and its value is available from getPoints.
		state = 3;
		p.collect(this);
	}
	
	public final int getPoints()
	{
		return score;
	}
}
