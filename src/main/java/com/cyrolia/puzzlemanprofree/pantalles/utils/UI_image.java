/*
 * Draws a textured rectangle, or a plain one if it has no loaded texture. The texture comes from a
 * drawable resource or a path and can be swapped or unloaded later. Like UI_button, it coordinates
 * texture-coordinate binding through TextureManager's shared mapping flag.
 */
package com.cyrolia.puzzlemanprofree.pantalles.utils;

import android.opengl.GLES10;

import com.cyrolia.puzzlemanprofree.opengl.utils.Texture;
import com.cyrolia.puzzlemanprofree.opengl.utils.TextureManager;
import com.cyrolia.puzzlemanprofree.utils.CGRect;
import com.cyrolia.puzzlemanprofree.utils.VertexUtils;

import java.nio.ShortBuffer;

public class UI_image {
	protected ShortBuffer vertexBuffer;  // vertex buffer
	protected ShortBuffer textureBuffer;   // buffer holding the texture coordinates
	
	private Texture texture = null;			// The texture instance
	
	/**
	 * Builds the quad and the full-texture coordinates shared by both public constructors.
	 */
	private UI_image(CGRect rect){
		
		vertexBuffer = VertexUtils.getShortBuffer(rect);
		textureBuffer = VertexUtils.getShortBuffer(0,1,1,1,0,0,1,0);
	}
	
	public UI_image(CGRect rect, int _resourceId){
		this(rect);
		texture = new Texture(_resourceId);
		texture.setMappingTipic(true);
		
		TextureManager.getInstance().loadTexture(texture);
	}
	
	public UI_image(CGRect rect, String _resourcePath){
		this(rect);
		// An empty path leaves texture null, so draw renders an untextured quad.
		if (!"".equals(_resourcePath)) {
			texture = new Texture(_resourcePath);
			TextureManager.getInstance().loadTexture(texture);
		}
	}
	
	/**
	 * The old texture is unloaded before the replacement is loaded.
	 */
	public void setResourcePath(String _resourcePath){
		if(texture!=null){
			TextureManager.getInstance().unLoadTexture(texture);
		}
		texture = new Texture(_resourcePath);
		TextureManager.getInstance().loadTexture(texture);
	}
	
	public void draw(){
		
		//set the texture to be used
		if(texture != null && texture.getIdTexture() != -1){
			TextureManager.getInstance().bindTexture(texture.getIdTexture());
			
			// Resource textures skip rebinding when the flag shows the standard coordinates are
			// already set. Path textures always rebind and clear the flag.
			if(texture.isMappingTipic() && !TextureManager.getInstance().mapingTipic){
			  	GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 0, textureBuffer);  
			  	TextureManager.getInstance().mapingTipic = true;
			}else if(!texture.isMappingTipic()){
			  	GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 0, textureBuffer);  
			  	TextureManager.getInstance().mapingTipic = false;
			}
		}else{
			GLES10.glDisable(GLES10.GL_TEXTURE_2D);
			GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		}
		
		GLES10.glVertexPointer(2, GLES10.GL_SHORT, 0, vertexBuffer);		
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
		// Texturing state is restored only in the cases where it was turned off above.
		if(texture == null || texture.getIdTexture() == -1){
			GLES10.glEnable(GLES10.GL_TEXTURE_2D);
			GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		}
	}
	
	//Solo se borra la textura, el resto es igual.
	public void removeTexture(){
		TextureManager.getInstance().unLoadTexture(texture);
	}
	
	public int getIdTexture(){
		return texture!=null?texture.getIdTexture():-1;
	}
}
