/*
 * Scripted intro that runs two separately timed strips. One is a full-screen backdrop with 569x320
 * frames; the other is a 100x250 figure drawn at the player's position. The constructor sets the
 * world state to 7, resets the enemies and resets the player's boost. Both strips run forward
 * until the figure passes frame 27. At that point the world loads its background, an effect plays
 * and both strips reverse. When the figure drops below frame 0, the world state goes back to 1 and
 * drawing stops.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralletra.game.etalient.SLDemoApplication;

public final class Intro extends Entity
{
	private boolean active = false;
	private GameWorld owner;
	private int frameLimitA = 4;
	private int frameLimitB = 1;
	private int tickA = 0;
	private int tickB = 0;
	private int frameA = 0;
	private int frameB = 0;
	private int frameWidthA = 569;
	private int frameHeightA = 320;
	private int frameWidthB = 100;
	private int frameHeightB = 250;
	private int startX, startY;
	private Bitmap backdrop = SLDemoApplication.storage.getBitmap("2130837512");
	private Bitmap figure = SLDemoApplication.storage.getBitmap("2130837513");
	private boolean rising;
	
	public Intro(GameWorld owner)
	{
		super();
		active = true;
		rising = true;
		this.owner = owner;
		this.owner.state = 7;
		this.startX = this.owner.player.getX();
		// Places the figure so that its bottom edge lines up with the player's bottom edge.
		this.startY = this.owner.player.getBottom() - frameHeightB;
		this.owner.resetEnemies();
		this.owner.player.resetBoost();
	}
		
	@Override
	public final void update()
	{
		tickA ++;
		// The test is strict >, so with frameLimitA 4 the backdrop steps every fifth update and is
		// clamped to 0..6. With frameLimitB 1 the figure steps every second update.
		if(tickA > frameLimitA)
		{
			if(rising)
			{
				frameA ++;
				if(frameA > 6) frameA = 6;
				
				tickA = 0;
			}
			else
			{
				frameA --;
				if(frameA < 0) frameA = 0;
				tickA = 0;
			}
		}
		
		tickB ++;
		if(tickB > frameLimitB)
		{
			if(rising)
			{
				frameB ++;
				tickB = 0;
				
				// The figure passes 27 at update 56, and the backdrop has held at frame 6 since
				// update 30. The return trip down to -1 takes another 56 updates.
				if(frameB > 27)
				{
					frameB = 27;
					owner.loadBackground();
					rising = false;
					
					SLDemoApplication.settings.playEffect(21);
				}
			}
			else
			{
				frameB --;
				tickB = 0;
				
				// The intro ends when the figure passes frame 0; the backdrop holds at frame 0 if
				// it gets there first.
				if(frameB < 0)
				{
					owner.state = 1;
					active = false;
				}
			}
		}
	}
	
	@Override
	public final void draw(Canvas c)
	{
		try
		{
			if(active)
			{
				Rect src = new Rect(frameA * frameWidthA, 0, (frameA + 1) * frameWidthA, frameHeightA);
				// The backdrop frame is stretched over the whole ScreenScale area, whatever the
				// screen size.
				Rect rect = new Rect(0, 0, ScreenScale.screenWidth, ScreenScale.screenHeight);	
				
				super.drawBitmap(c, backdrop, src, rect);
				
				src = new Rect(frameB * frameWidthB, 0, (frameB + 1) * frameWidthB, frameHeightB);
				rect = new Rect(startX, startY, (startX + frameWidthB), (startY + frameHeightB));
				
				super.drawBitmap(c, figure, src, rect);
			}
		}
		catch(Exception e)
		{
		}
	}
	
	@Override
	protected final void finalize()
	{
		backdrop = null;
		figure = null;
	}
}
