/*
 * Draws a flat-coloured tab rectangle with a centred text label and tracks two states, pressed
 * (over) and selected. A press must start and end inside the rectangle to count as a tap, and a
 * tap leaves the button selected without clearing any other button.
 */
package com.cyrolia.puzzlemanprofree.pantalles.utils;

import android.opengl.GLES10;

import com.cyrolia.puzzlemanprofree.utils.CGRect;
import com.cyrolia.puzzlemanprofree.utils.VertexUtils;

import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class UI_tabBar_Button  {
	protected ShortBuffer vertexBuffer;
	private CGRect rectangle;
	private boolean seleccionat;
	private boolean over;
	private String text;
		
	public UI_tabBar_Button(CGRect rect, String _text){
		text= _text;
		
		rectangle = rect;		
		vertexBuffer = VertexUtils.getShortBuffer(rect);
		
		seleccionat = false;
	}
	
	public void loadTexture(GL10 gl) {
		
	}
	
	public void draw(){		
		GLES10.glLoadIdentity();
		GLES10.glDisable(GL10.GL_TEXTURE_2D);
		GLES10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		// Pressed grey wins over selected blue; when neither holds, no colour is set and the
		// current GL colour is used.
		if (over) GLES10.glColor4f(0.8f, 0.8f, 0.8f, 1.0f);
		else if (seleccionat) GLES10.glColor4f(0.4f, 0.7f, 1.0f, 1.0f);
				
		GLES10.glVertexPointer(2, GL10.GL_SHORT, 0, vertexBuffer);
		GLES10.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		
		// Resets to white only when this method changed the colour, so the label is drawn in
		// white.
		if (seleccionat || over)
			GLES10.glColor4f(1f, 1f, 1f, 1.0f);
		
		GLES10.glEnable(GL10.GL_TEXTURE_2D);
		GLES10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		// Text height is half the button height, centred on the rectangle's midpoint.
		GLTextPantalla.getInstance().draw(text, rectangle.sizeY/2, rectangle.originX + rectangle.sizeX/2, rectangle.originY + rectangle.sizeY/2, GLTextPantalla.CENTER);		
	}
	
	public boolean actionDown(float x, float y) {
		if (rectangle.containsPoint(x, y)){
			over = true;
			return true;
		}
				
		return false;
	}
	
	public void select(){
		seleccionat = true;
	}
	
	public void unSelect(){
		seleccionat = false;
	}
	
	public boolean actionUp(float x, float y) {
		if (rectangle.containsPoint(x, y) && over){
			seleccionat = true;
			over = false;
			return true;
		}
		// Every release clears the pressed state, so a press that ends outside the rectangle is
		// dropped.
		over = false;	
		
		return false;
	}
	
	
	public void unloadTexture() {
	}
}
