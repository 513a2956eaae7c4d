/*
 * Draws text with a bitmap font texture laid out as a 10 by 10 grid of glyph cells. A single
 * lazily created instance owns the font texture, a unit quad and one texture-coordinate buffer.
 * For each character, draw rewrites that buffer with the glyph's cell, then scales and translates
 * the quad to the glyph's place. It also clears TextureManager's mapping flag so later widgets
 * rebind their own coordinates.
 */
package com.cyrolia.puzzlemanprofree.pantalles.utils;

import android.opengl.GLES10;

import com.cyrolia.puzzlemanprofree.R;
import com.cyrolia.puzzlemanprofree.opengl.utils.Texture;
import com.cyrolia.puzzlemanprofree.opengl.utils.TextureManager;
import com.cyrolia.puzzlemanprofree.utils.CGRect;
import com.cyrolia.puzzlemanprofree.utils.VertexUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GLTextPantalla {
	public static int CENTER = 0;
	public static int LEFT = 1;
	public static int RIGHT = 2;
	
	/**
	 * Unit quad centred on the origin, so glScalef by size and glTranslatef put the glyph's centre
	 * at the translated point.
	 */
	protected FloatBuffer vertexBuffer = VertexUtils.getFloatBuffer(new CGRect(-0.5f,-0.5f,1,1));  // vertex buffer
	protected FloatBuffer textureBuffer;   // buffer holding the texture coordinates
	
	private Texture texture;			// The texture instance
	
	int px, py;
	
	private static GLTextPantalla INSTANCE;

	private GLTextPantalla(){
		float vertices[] = new float[8];
		float texCoords[] = new float[8];

		texture = new Texture(R.drawable.cochin_font);
		TextureManager.getInstance().loadTexture(texture);
		texture.setMappingTipic(false);
		
		// The eight coordinates start at zero and are overwritten by getTextCoords before every
		// glyph.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);  // Buffer length * 4 bytes (float size)
		byteBuffer.order(ByteOrder.nativeOrder());         // Use the Device's Native Byte Order
        textureBuffer = byteBuffer.asFloatBuffer(); 		// Convert from byte to float
        textureBuffer.put(texCoords);         
        textureBuffer.position(0);         
	}

	private static synchronized void createInstance() {
		if (INSTANCE == null) {
			INSTANCE = new GLTextPantalla();
		}
	}

	public static synchronized GLTextPantalla getInstance() {
		if (INSTANCE == null) {
			createInstance();
		}
		return INSTANCE;
	}
	
	/**
	 * Drops the singleton so the next getInstance builds a new one and loads the font texture
	 * again; any exception while clearing is ignored.
	 */
	public static void destroy(){
		try{	
			if(INSTANCE != null){
					INSTANCE.vertexBuffer.clear();
					INSTANCE.vertexBuffer = null;
					INSTANCE.textureBuffer.clear();
					INSTANCE.vertexBuffer = null;
					INSTANCE=null;
				}
			}catch(Throwable t){
			
		}
	}
	
	/**
	 * Character codes from 32 map to cell (code-32); for example 'A' (65) becomes 33, giving
	 * column 3 and row 3. Five listed codes are sent to cells 95 to 99, the last five cells of row
	 * 9.
	 */
	public void getTextCoords(char caracter){
		px = 0; py = 0;
		
		char puntero=caracter;
		if(caracter==225) puntero='_';
		else if(caracter==233) puntero='`';
		else if(caracter==237) puntero='a';
		else if(caracter==243) puntero='b';
		else if(caracter==250) puntero='c';
		else puntero = (char) (caracter-32);
		
		px = puntero%10;
		py = puntero/10;
		
		// Codes outside the grid, including those below 32 whose subtraction wraps the char to a
		// large value, fall back to cell 0.
		if(px<0 || px >9 || py<0 || py>9){
			px=0;py=0;
		}
		// Each cell is 0.1 of the texture; for 'A' u runs 0.3 to 0.4, and the first two vertices
		// take row edge 0.4, the last two 0.3.
		textureBuffer.put(0, (float)px*0.1f);textureBuffer.put(1, (float)(py+1)*0.1f);
		textureBuffer.put(2, (float)(px+1)*0.1f);textureBuffer.put(3,(float)(py+1)*0.1f);
		textureBuffer.put(4, (float)px*0.1f);textureBuffer.put(5,(float)py*0.1f);
		textureBuffer.put(6,(float)(px+1)*0.1f);textureBuffer.put(7,(float)py*0.1f);	
		
	}
	
	public void draw(String text, float size, float locationX, float locationY, int style){
				
		//set the texture to be used
		if(texture.getIdTexture() != -1){
			TextureManager.getInstance().bindTexture(texture.getIdTexture());
		}else{
			GLES10.glDisable(GLES10.GL_TEXTURE_2D);
			GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		}
		
		for(int i=0;i<text.length();i++){
			GLES10.glPushMatrix();
			if(texture.getIdTexture() != -1){
				getTextCoords(text.charAt(i));
				GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, textureBuffer);
			}
			// Glyphs advance by size/2, so neighbouring quads overlap. CENTER shifts by half the
			// run width: with 4 characters, size 20 and x 100, the centres are 85, 95, 105 and
			// 115.
			if(style == LEFT)GLES10.glTranslatef(size*i/2+locationX+size/4,locationY,0);
			else if(style == CENTER)GLES10.glTranslatef(size*i/2+locationX+size/4-text.length()*size/4,locationY,0);
			else if(style == RIGHT)GLES10.glTranslatef(size*i/2+locationX-text.length()*size/2+size/4,locationY,0);
			GLES10.glScalef(size, size, 1);
			GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, vertexBuffer);		
			GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
			GLES10.glPopMatrix();
		}
		
		if(texture.getIdTexture() == -1){
			GLES10.glEnable(GLES10.GL_TEXTURE_2D);
			GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		}
		// Glyph coordinates replaced the shared texture pointer, so the flag is cleared to make
		// the next widget set its own again.
		TextureManager.getInstance().mapingTipic = false;
	}
	
	
}
