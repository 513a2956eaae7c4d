package com.cyrolia.puzzlemanprofree;

/**
 * Current touch interaction. Exactly one holds at a time, and cap means idle.
 */
enum GameState
{
	/* No action in progress */
	cap,
	
	/* Piece in motion */
	moventse,	
	
	/* Zoom in progress */
	zoom,
	
	/* Pan in progress */
	pan
}
