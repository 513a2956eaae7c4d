/*
 * Fills a rectangle with a solid colour. It turns texturing off only while drawing and then
 * restores texturing and an opaque white colour for the widgets that follow.
 */
package com.cyrolia.puzzlemanprofree.pantalles.utils;

import android.opengl.GLES10;

import com.cyrolia.puzzlemanprofree.utils.CGRect;
import com.cyrolia.puzzlemanprofree.utils.VertexUtils;

import java.nio.ShortBuffer;

public class UI_rect {
	protected ShortBuffer vertexBuffer;  // vertex buffer
	
	private float r,g,b,a;
	
	public UI_rect(CGRect rect, float _r, float _g, float _b, float _a){
		r=_r;
		g=_g;
		b=_b;
		a=_a;
		vertexBuffer = VertexUtils.getShortBuffer(rect);        
	}
	
	/**
	 * Takes effect from the next draw.
	 */
	public void setColor(float _r, float _g, float _b, float _a){
		r=_r;
		g=_g;
		b=_b;
		a=_a;
	}
	
	public void draw(){
		GLES10.glDisable(GLES10.GL_TEXTURE_2D);
		GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
	
		GLES10.glColor4f(r,g,b,a);
		GLES10.glVertexPointer(2, GLES10.GL_SHORT, 0, vertexBuffer);		
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);

		GLES10.glEnable(GLES10.GL_TEXTURE_2D);
		GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		GLES10.glColor4f(1,1,1,1);
	}
	
	
}
