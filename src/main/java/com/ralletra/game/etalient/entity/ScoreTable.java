package com.ralletra.game.etalient.entity;

/**
 * Per-digit counts (all 10) used to price a number by its digits; maxValue is fixed at 15.
 */
public final class ScoreTable
{
	private int[] counts = new int[10];
	private int maxValue = 15;
	
	public ScoreTable()
	{
		counts[0] = 10;
		counts[1] = 10;
		counts[2] = 10;
		counts[3] = 10;
		counts[4] = 10;
		counts[5] = 10;
		counts[6] = 10;
		counts[7] = 10;
		counts[8] = 10;
		counts [9] = 10;
	}
	
	public final int getMaxValue()
	{
		return maxValue;
	}
	
	/**
	 * Sums counts for digits 0..n-1; n <= 0 gives 0 and n >= 10 gives the full 100.
	 */
	public final int sumBelow(int n)
	{
		int sum = 0;
		for(int i = 0; i < 10; i ++)
		{
			if(n > i)
			{
				sum += counts[i];
			}
		}
		
		return sum;
	}
	
	/**
	 * Same as sumBelow but includes digit n itself.
	 */
	public final int sumUpTo(int n)
	{
		int sum = 0;
		for(int i = 0; i < 10; i ++)
		{
			if(n >= i)
			{
				sum += counts[i];
			}
		}
		
		return sum;
	}
	
	/**
	 * Digits outside 0..9 return 0.
	 */
	public final int countOf(int n)
	{
		int count = 0;
		
		for(int i = 0; i < 10; i ++)
		{
			if(n == i)
			{
				count = counts[i];
				break;
			}
		}
		
		return count;
	}
	
	/**
	 * Only the low eight decimal digits are read. Example: 305 reads 3,0,5, giving 30; 0 still
	 * counts its single zero, giving 10.
	 */
	public final int digitSum(int k)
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
				sum += countOf(digits[i]);
				isZero = false;
			}
		}
		
		return sum;
	}
}
