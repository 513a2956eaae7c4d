/*
 * Holds a label's string, size, position and alignment style, and draws it through the shared
 * GLTextPantalla instance; only the string can change after construction.
 */
package com.cyrolia.puzzlemanprofree.pantalles.utils;

public class UI_text {
	
	private String text;
	private float size, locationX, locationY;
	private int style;
	
	public UI_text(String _text, float _size, float _locationX, float _locationY, int _style){
		text = _text;
		size = _size;
		locationX = _locationX;
		locationY = _locationY;
		style = _style;
	}
	
	public void draw (){
		GLTextPantalla.getInstance().draw(text, size, locationX, locationY, style);
	}

	public void setText(String newText) {
		text = newText;
	}
}
