/*
 * Variant of FrameAnimation that draws 35x42 frames from a sheet the caller passes in. It reuses
 * the inherited tick, frame and frameDelay, but it ends after lastFrame instead of after frame 5.
 */
package com.ralletra.game.etalient.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class SpriteSheetAnimation extends FrameAnimation
{
	private Bitmap sheet;

	private int frameWidthA = 35;
	private int frameHeightA = 42; 
	
	public SpriteSheetAnimation(int x, int y, Bitmap sheet)
	{
		super(x, y);
		
		this.sheet = sheet;
	}
	
	private int frameWidth = 35;
	private int frameHeight = 42;
	private int lastFrame = 1;
	private int limitFrame = 0;
	
	@Override
	public final void update()
	{
		tick ++;
		if(tick >= frameDelay)
		{
			frame ++;
			tick = 0;
			
			// With lastFrame 1 and the inherited frameDelay 4, frames 0 and 1 each last four
			// updates. The eighth update sets finished.
			if(frame > lastFrame) finished = true;
		}
	}
	
	@Override
	public final void draw(Canvas c)
	{
		try
		{
			if(!finished)
			{
				// Source cells step along the sheet 35 px at a time, by frameWidth.
				Rect src = new Rect(frame * frameWidth, 0, (frame + 1) * frameWidth, 44);
				
				Rect rect = new Rect(x, y, (x + frameWidthA), (y + frameHeightA));
				
				drawBitmap(c, sheet, src, rect);
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	@Override
	protected final void finalize()
	{
		sheet = null;
	}
}
