package com.ralletra.game.etalient.entity;

/**
 * Glyph widths of the digit strip (all 10 px) used to lay a number out; digitHeight is fixed at 15.
 */
public final class ScoreTable
{
	private int[] widths = new int[10];
	private int digitHeight = 15;
	
	public ScoreTable()
	{
		widths[0] = 10;
		widths[1] = 10;
		widths[2] = 10;
		widths[3] = 10;
		widths[4] = 10;
		widths[5] = 10;
		widths[6] = 10;
		widths[7] = 10;
		widths[8] = 10;
		widths [9] = 10;
	}
	
	public final int getDigitHeight()
	{
		return digitHeight;
	}
	
	/**
	 * Left edge of digit n in the strip: the widths of digits 0..n-1; n <= 0 gives 0 and n >= 10
	 * gives the full 100.
	 */
	public final int leftOf(int n)
	{
		int sum = 0;
		for(int i = 0; i < 10; i ++)
		{
			if(n > i)
			{
				sum += widths[i];
			}
		}
		
		return sum;
	}
	
	/**
	 * Right edge of digit n: as leftOf, but with digit n itself.
	 */
	public final int rightOf(int n)
	{
		int sum = 0;
		for(int i = 0; i < 10; i ++)
		{
			if(n >= i)
			{
				sum += widths[i];
			}
		}
		
		return sum;
	}
	
	/**
	 * Digits outside 0..9 return 0.
	 */
	public final int widthOf(int n)
	{
		int count = 0;
		
		for(int i = 0; i < 10; i ++)
		{
			if(n == i)
			{
				count = widths[i];
				break;
			}
		}
		
		return count;
	}
	
	/**
	 * Width of a number: only the low eight decimal digits are read. Example: 305 reads 3,0,5,
	 * giving 30; 0 still takes its single zero, giving 10.
	 */
	public final int numberWidth(int k)
	{
		int sum = 0;
		
		int digits[] = new int[8];
		digits[0] = k % 10;
		digits[1] = ((k/10) % 10);
		digits[2] = ((k/100) % 10);
		digits[3] = ((k/1000) % 10);
		digits[4] = ((k/10000) % 10);
		digits[5] = ((k/100000) % 10);
		digits[6] = ((k/1000000) % 10);
		digits[7] = ((k/10000000) % 10);
		
		boolean isZero = true;
		
		// leading zeros are skipped, but the last digit always counts
		for(int i = digits.length - 1; i > -1; i --)
		{
			if(digits[i] != 0 || !isZero || i == 0)
			{
				sum += widthOf(digits[i]);
				isZero = false;
			}
		}
		
		return sum;
	}
}
