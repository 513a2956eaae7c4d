/*
 * Base class for a screen. A subclass fills the image, button and text vectors, and draw renders
 * them in that order, so texts appear on top.
 */
package com.cyrolia.puzzlemanprofree.pantalles;

import android.opengl.GLES10;
import android.view.MotionEvent;

import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_button;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_image;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_text;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public abstract class Pantalla {
	public abstract void entrar();

	public abstract void sortir();

	public abstract boolean actionDown(float x, float y);

	public abstract void actionMove(float x, float y);

	public abstract boolean actionUp(float x, float y);

	public Vector<UI_image> imatges = new Vector<UI_image>();
	public Vector<UI_button> botons = new Vector<UI_button>();
	public Vector<UI_text> textos = new Vector<UI_text>();

	public Pantalla() {

	}
	
	
	public void draw(GL10 gl) {
		for (int i = 0; i < imatges.size(); i++) {
			imatges.elementAt(i).draw();
		}
		for (int i = 0; i < botons.size(); i++) {
			botons.elementAt(i).draw();
		}
		// Texts are drawn from an identity modelview, whatever transform the images and buttons
		// left in place.
		GLES10.glLoadIdentity();
		for (int i = 0; i < textos.size(); i++) {
			textos.elementAt(i).draw();
		}
	}
	
	/**
	 * Does nothing by default. Only the game screen receives raw events.
	 */
	public void onTouchEvent(MotionEvent event) {
		
	}
	

	
	/**
	 * Any Throwable from clearing is swallowed.
	 */
	public void destroy() {
		try {
			imatges.clear();
			botons.clear();
			textos.clear();

		} catch (Throwable t) {

		}
	}
}
