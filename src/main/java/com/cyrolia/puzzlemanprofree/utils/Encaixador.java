/*
 * Lazily created shared instance that holds a flag and two offsets, starting as false, 0 and 0.
 * The fields are public and mutable.
 */
package com.cyrolia.puzzlemanprofree.utils;

public class Encaixador 
{
private static Encaixador INSTANCE = null;
	
	public boolean encaixa;
	public float offsetX;
	public float offsetY;
	
	private static synchronized void createInstance()
	{
		if (INSTANCE == null)
		{ 
			INSTANCE = new Encaixador(false,0,0);
		}
	}
	
	public static Encaixador getInstance()
	{
		// The unsynchronized check skips the lock once the instance exists. createInstance checks
		// again under the lock, so only one instance is created.
		if (INSTANCE == null) 
		{ 
			createInstance(); 
		}
		return INSTANCE;
	}
	
	public Encaixador(boolean e,float x, float y)
	{
		encaixa=e;
		offsetX=x;
		offsetY=y;
	}
}
