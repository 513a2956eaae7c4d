/*
 * Holds the integer codes for each screen, tile sizes, durations, alignment codes and a helper
 * that formats elapsed milliseconds as a clock string.
 */
package com.cyrolia.puzzlemanprofree.utils;

public class Constants {

	public static final int PANTALLA_MENU = 1;
	public static final int PANTALLA_LLISTA_PUZZLES = 2;
	public static final int PANTALLA_START_PUZZLE = 3;
	public static final int PANTALLA_SELECCIO_PUZZLE = 4;
	public static final int PANTALLA_CONTINUAR_PUZZLE = 5;
	public static final int PANTALLA_CREDITS = 6;
	public static final int PANTALLA_OPCIONS = 7;
	public static final int PANTALLA_MENU_PUZZLE = 8;
	public static final int PANTALLA_TORNAR_PUZZLE = 9;
	public static final int PANTALLA_INSTRUCCIONS = 10;
	public static final int PANTALLA_OWN_PUZZLES = 11;
	public static final int PANTALLA_MORE_PUZZLES = 12;

	
	public static final int TAMANY_FICHA = 100;
	public static final int TAMANY_INTERIOR = 66;
	
	public static final int DURACIO_MOSTRA = 2000;
	public static final int DURACIO_ANIMACIO = 2000;
	public static final int DURACIO_FINISH = 3000;
	
	public static final int LEFT_ALIGN = 1; 
	public static final int RIGHT_ALIGN = 2;
	public static final int CENTER_ALIGN = 0;
	
	
	/**
	 * For example, 3723000 ms becomes 3723 s, split into 3 s, 2 min and 1 h, giving "01:02:03".
	 * Negative input gives "00:00:00". Hours do not wrap, so 100 hours prints as "100".
	 */
	public static String getTimeStr(long milliseconds){

		String hores,mins,secs;
	
		long segons = (milliseconds / 1000);
		if(segons < 0) segons = 0;
		
		secs = ""+ (segons % 60);
		segons=segons / 60;
		mins = "" + (segons % 60);
		segons=segons / 60;
		hores = "" + (segons);
		
		secs = addZeros(secs);
		mins = addZeros(mins);
		hores = addZeros(hores);
		
		return hores + ":" + mins + ":" + secs;
	}
	
	private static String addZeros(String s){
		// Pads single-digit parts to two digits. Longer parts are returned unchanged.
		if(s.length()<2) return "0"+s;
		return s;
	}
	
	
}
