/*
 * Plain holder for four public ints, filled by its constructor in argument order.
 */
package com.cyrolia.puzzlemanprofree.utils;

public class Costats
{
	public int nord;
	public int oest;
	public int sud;
	public int est;
	
	public Costats(int n, int o, int s, int e )
	{
		nord = n; oest=o; sud=s; est=e;
	}	
}
