/*
 * Base drifting enemy. setIcon starts the motion: 5 px left and 3 px vertically per update, inside
 * a band from 40 to screenHeight - 40. update picks a new vertical direction at the band edges, or
 * after a random 10 to 19 ticks.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;

public class Roamer extends Entity
{
	public int state;
	public Bitmap icon;
	
	//attributes
	private int minY;
	private int maxY;
	private int speedX;
	private int speedY;
	private int dirY;
	private int timer;
	private int turnTime;
	private int stepX;
	
	@Override
	public void update()
	{
		if(y > maxY)
		{
			dirY = GameWorld.random.nextInt(2) - 1; // (-1 to 1, excluding 1)
			turnTime = GameWorld.random.nextInt(10) + 10;	// 10-19
			timer = 0;
		}
		else if(y < minY)
		{
			// Below the band dirY becomes 0 or 1, so the roamer never keeps rising. Above the band
			// it becomes -1 or 0.
			dirY = GameWorld.random.nextInt(2);
			turnTime = GameWorld.random.nextInt(10) + 10;
			timer = 0;
		}
		else if(timer >= turnTime)
		{
			dirY = GameWorld.random.nextInt(3) - 1;
			turnTime = GameWorld.random.nextInt(10) + 10;
			timer = 0;
		}
		
		timer ++;
		// setIcon is the only place that sets the speeds, so a roamer that never calls it stays
		// still. With stepX 1 and speedX -5, x drops by 5 each update.
		x += (speedX * stepX);
		y += (speedY * dirY);
	}
	
	public void	hit(Player player)
	{
		//do nothing.
	}

	public final void setIcon(Bitmap i)
	{
		dirY = GameWorld.random.nextInt(3) - 1;
		stepX = 1;
		turnTime = GameWorld.random.nextInt(10) + 10;	// 10-19
		speedX = -5;
		speedY = 3;
		
		timer = 0;
		
		icon = i;
		minY = 40;
		maxY = ScreenScale.screenHeight - 40;
	}
	
	@Override
	protected void finalize()
	{
		icon = null;
	}
}
