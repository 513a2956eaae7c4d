/*
 * Draws a textured button with a centred label and detects taps on it. actionDown marks it
 * selected when the touch lands inside its rectangle. While selected it draws the second texture,
 * and actionUp reports a click only if the release is also inside. Texture-coordinate binding is
 * shared through TextureManager's mapping flag, which GLTextPantalla clears after drawing the
 * label.
 */
package com.cyrolia.puzzlemanprofree.pantalles.utils;

import android.opengl.GLES10;

import com.cyrolia.puzzlemanprofree.opengl.utils.Texture;
import com.cyrolia.puzzlemanprofree.opengl.utils.TextureManager;
import com.cyrolia.puzzlemanprofree.utils.CGRect;
import com.cyrolia.puzzlemanprofree.utils.VertexUtils;

import java.nio.ShortBuffer;

public class UI_button {
	protected ShortBuffer vertexBuffer;  // vertex buffer
	protected ShortBuffer textureBuffer;   // buffer holding the texture coordinates
	
	private CGRect rectangle;
	private String text;
	
	private Texture texture1;			// The texture instance
	private Texture texture2;		// The texture instance (for selction effect)
	private boolean seleccionat;
	/**
	 * A disabled button draws dimmed and ignores all touches.
	 */
	boolean enabled=true;
	
	public UI_button(CGRect rect, int _resourceId1, String _text){
		this(rect,_resourceId1,_resourceId1,_text);
	}
	
	public UI_button(CGRect rect, int _resourceId1,int _resourceId2, String _text){		
		texture1 = new Texture(_resourceId1);
		texture2 = new Texture(_resourceId2);
		
		texture1.setMappingTipic(true);
		texture2.setMappingTipic(true);
		
		TextureManager.getInstance().loadTexture(texture1);
		TextureManager.getInstance().loadTexture(texture2);
		
		text = _text;
		rectangle = rect;
		vertexBuffer = VertexUtils.getShortBuffer(rect);        
		textureBuffer = VertexUtils.getShortBuffer(0,1,1,1,0,0,1,0);
		seleccionat = false;
		
	}
	
	public void draw(){
		
		if(enabled == false){
			// Dimming is undone at the end of draw by resetting the colour to opaque white.
			GLES10.glColor4f(0.9f, 0.9f, 0.9f, 0.5f);
		}
		//set the texture to be used
		if(seleccionat){
			if(texture2.getIdTexture() != -1){
				TextureManager.getInstance().bindTexture(texture2.getIdTexture());
			}else if(texture1.getIdTexture() != -1){
				TextureManager.getInstance().bindTexture(texture1.getIdTexture());
			}else{
				GLES10.glDisable(GLES10.GL_TEXTURE_2D);
				GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
			}
		}else{
			if(texture1.getIdTexture() != -1){
				TextureManager.getInstance().bindTexture(texture1.getIdTexture());
			}else if(texture2.getIdTexture() != -1){
				TextureManager.getInstance().bindTexture(texture2.getIdTexture());
			}else{
				GLES10.glDisable(GLES10.GL_TEXTURE_2D);
				GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
			}
		}
		//apply mapping
		if((texture1.getIdTexture() != -1 || texture2.getIdTexture()!=-1)&& texture1.isMappingTipic() && !TextureManager.getInstance().mapingTipic){
			GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 0, textureBuffer);  
			TextureManager.getInstance().mapingTipic = true;
		}
		
		GLES10.glVertexPointer(2, GLES10.GL_SHORT, 0, vertexBuffer);		
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);

		if(texture1.getIdTexture() == -1 && texture2.getIdTexture() == -1){
			GLES10.glEnable(GLES10.GL_TEXTURE_2D);
			GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		}
		// Label height is the button height divided by 2.3, centred on the button's middle.
		GLTextPantalla.getInstance().draw(text, rectangle.sizeY/2.3f, rectangle.originX+rectangle.sizeX/2 , rectangle.originY+rectangle.sizeY/2, GLTextPantalla.CENTER);
		
		if(enabled == false){
			GLES10.glColor4f(1, 1, 1, 1);
		}
	}
	
	public boolean actionDown(float x, float y){
		if(!enabled){
			return false;
		}
		if(rectangle.containsPoint(x, y)){
			seleccionat = true;
			return true;
		}
		seleccionat = false;
		return false;
	}
	
	public boolean actionUp(float x, float y){
		if(!enabled){
			return false;
		}
		// A press that started outside the button and slid in does not count as a click.
		if(rectangle.containsPoint(x, y) && seleccionat){
			seleccionat = false;
			return true;
		}
		seleccionat = false;
		return false;
	}
	
	public void enable(){
		enabled = true;
	}
	
	public void disable(){
		enabled = false;
	}
}
