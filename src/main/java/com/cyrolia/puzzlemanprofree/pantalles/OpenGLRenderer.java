package com.cyrolia.puzzlemanprofree.pantalles;

import android.app.Activity;
import android.graphics.Bitmap;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.opengl.GLSurfaceView;
import android.os.Environment;

import com.cyrolia.puzzlemanprofree.ControladorPantalles;
import com.cyrolia.puzzlemanprofree.LlistaPuzzles;
import com.cyrolia.puzzlemanprofree.MainGame;
import com.cyrolia.puzzlemanprofree.MyApplication;
import com.cyrolia.puzzlemanprofree.opengl.utils.TextureManager;

import java.io.FileOutputStream;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

/**
 * Draws the current screen every frame on the GL thread. When a snapshot is requested, it also
 * renders an offscreen picture to a JPEG.
 */
public class OpenGLRenderer implements GLSurfaceView.Renderer {
	int viewFrameBufferOffscreen;
	int viewRenderBufferOffscreen;
	
	public OpenGLRenderer(Activity _mainActivity) {
	}

	public void onDrawFrame(GL10 gl) {
		// Textures are loaded before drawing and removed after it, so both happen on the GL thread
		// with a current context.
		TextureManager.getInstance().loadLoop();
		// The game screen sets up its own projection. Every other screen gets a pixel ortho
		// projection with its origin at the bottom left.
		if(ControladorPantalles.getInstance().getPantallaActual() == ControladorPantalles.PANTALLA_GAME){
			ControladorPantalles.getInstance().draw(gl);
		}else{
			GLES10.glMatrixMode(GL10.GL_PROJECTION);
			GLES10.glLoadIdentity();
			GLES10.glOrthof(0, MyApplication.getWidth(),0, MyApplication.getHeight(), -1.0f, 1.0f);
			GLES10.glMatrixMode(GL10.GL_MODELVIEW);		
			GLES10.glLoadIdentity();
			GLES10.glColor4f(1f, 1f, 1f, 1f);
			ControladorPantalles.getInstance().draw(gl);		
		}
		
		// estatSnapShot 1 requests a capture. It becomes 2 when the snapshot was drawn, and 0
		// when drawOffscreen failed, so nothing is shared.
		if(MainGame.getInstance().estatSnapShot == 1){

			MainGame.getInstance().estatSnapShot = drawOffscreen(gl) ? 2 : 0;

		}
		TextureManager.getInstance().removalLoop();
		
	}
	
	/**
	 * Renders into a temporary framebuffer with an RGB565 colour renderbuffer and saves the
	 * result. The size is 683x1024, about 2:3, or half of that on low-res devices. Any exception
	 * skips the rest and returns false, including an incomplete framebuffer or a gl that is not a
	 * GL11ExtensionPack. The buffers are deleted and the window bound again either way.
	 */
	private boolean drawOffscreen(GL10 gl){
		GL11ExtensionPack gl11ep = null;
		int t[] = new int[1];
		int t2[] = new int[1];
		try{
			
		    gl11ep= (GL11ExtensionPack) gl;
		    
		    
		    gl11ep.glGenFramebuffersOES(1, t,0);
		    int viewFrameBufferOffscreen=t[0];
		    gl11ep.glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, viewFrameBufferOffscreen);
		    
		    gl11ep.glGenRenderbuffersOES(1, t2,0);
		    int viewRenderBufferOffscreen=t2[0];
		    gl11ep.glBindRenderbufferOES(GL11ExtensionPack.GL_RENDERBUFFER_OES, viewRenderBufferOffscreen);
		    
	
	
		    if(!MyApplication.isLowRes()){
		    	
		    	gl11ep.glRenderbufferStorageOES(GL11ExtensionPack.GL_RENDERBUFFER_OES, GL11ExtensionPack.GL_RGB565_OES, 683, 1024);
		    	
		    }else{//low res
		    	
		    	gl11ep.glRenderbufferStorageOES(GL11ExtensionPack.GL_RENDERBUFFER_OES, GL11ExtensionPack.GL_RGB565_OES, 342, 512);
		    	
		    }
		
			    
		    
		    gl11ep.glFramebufferRenderbufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, GL11ExtensionPack.GL_COLOR_ATTACHMENT0_OES, GL11ExtensionPack.GL_RENDERBUFFER_OES, viewRenderBufferOffscreen);
		    int status = 	gl11ep.glCheckFramebufferStatusOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES);
		    
		    if(status != GL11ExtensionPack.GL_FRAMEBUFFER_COMPLETE_OES)
		    	throw new RuntimeException("Framebuffer is not complete: " + Integer.toHexString(status));
		    
		   
		    if(!MyApplication.isLowRes()){
		    	MainGame.getInstance().renderOffscreen(683, 1024);
		    	// Reading happens while the offscreen framebuffer is still bound, so the pixels
		    	// come from it and not from the window.
		    	SavePixels(0,0,683,1024,gl);
		    }else{
		    	MainGame.getInstance().renderOffscreen(342, 512);
		    	SavePixels(0,0,342,512,gl);
		    }
		    
		    
		    gl11ep.glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, viewFrameBufferOffscreen);
		    gl11ep.glBindRenderbufferOES(GL11ExtensionPack.GL_RENDERBUFFER_OES, viewRenderBufferOffscreen);
		    return true;
		    
		}catch(Exception e){
			return false;
		}finally{
			if(gl11ep != null){
			    gl11ep.glDeleteFramebuffersOES(1, t,0);
			    gl11ep.glDeleteRenderbuffersOES(1, t2, 0);
			    // Binding 0 restores the window surface so the next frame draws on screen again.
			    gl11ep.glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, 0);
			}
		}
		 
	}  
	
	/**
	 * Reads w*h RGBA pixels into an Android ARGB bitmap and writes snapshot.jpg. Callers pass y=0,
	 * so b and bt have the same size.
	 */
	public static void SavePixels(int x, int y, int w, int h, GL10 gl) {

		int b[]=new int[(y+h)*w];
		int bt[]=new int[w*h];
		IntBuffer ib=IntBuffer.wrap(b);
		ib.position(0);
		gl.glReadPixels(x, 0, w, y+h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);
	
		int i=0;
		for(int k=0;k<h;k++)
		{
			//remember, that OpenGL bitmap is incompatible with Android bitmap
			//and so, some correction need.        
			for(int j=0;j<w;j++)
			{
				int pix=b[i+j];
				int pb=(pix>>16)&0xff;
				int pr=(pix<<16)&0x00ff0000;
				// On little-endian devices, RGBA bytes read as an int give 0xAABBGGRR. Swapping
				// bits 0-7 with bits 16-23 gives ARGB. For example, 0xFF0000FF becomes 0xFFFF0000,
				// which is opaque red.
				int pix1=(pix&0xff00ff00) | pr | pb;
				// GL rows start at the bottom, so row k is stored at h-k-1 to turn the image
				// upright.
				bt[(h-k-1)*w+j]=pix1;
			}
			i+=w;
		}
		// RGB_565 drops the alpha channel.
		Bitmap sb=Bitmap.createBitmap(bt, w, h, Bitmap.Config.RGB_565);
		 // The path is fixed, so each snapshot overwrites the previous one.
		 String filepath = Environment.getExternalStorageDirectory()
				   + "/snapshot.jpg";
		
		try {
			FileOutputStream fos = new FileOutputStream(filepath);
			sb.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		sb.recycle();
	}
	
	/**
	 * Runs for every new GL context. Texture names from an earlier context are not valid in it, so
	 * the reload comes before any state setup.
	 */
	public void	onSurfaceCreated(GL10 gl, EGLConfig config) {
	
		TextureManager.reload();
		GLES10.glMatrixMode(GL10.GL_PROJECTION);
		GLES10.glLoadIdentity();
		// The viewport comes from the application size. onSurfaceChanged ignores the w and h it
		// receives.
		GLES10.glViewport(0, 0, MyApplication.getWidth(), MyApplication.getHeight());
		GLES10.glMatrixMode(GL10.GL_MODELVIEW);
		
	
		
		GLES10.glShadeModel(GL10.GL_FLAT);
		GLES10.glDisable(GL10.GL_DEPTH_TEST);
		GLES10.glDisable(GL10.GL_FOG);
		GLES10.glDisable(GL10.GL_DITHER);
		GLES10.glDisable(GL10.GL_STENCIL_TEST);
		// With GL defaults, clockwise triangles are culled, so quads must be wound
		// counter-clockwise to appear.
		GLES10.glEnable(GL10.GL_CULL_FACE);
		GLES10.glDisable(GL10.GL_NORMALIZE);
		GLES10.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		GLES10.glEnable(GL10.GL_BLEND);
		// Texture coordinate arrays are per client texture unit, and the texture environment per
		// active unit, so both are set for units 0 and 1. Unit 0 is left active at the end.
		TextureManager.getInstance().setClientActiveTexture(GL10.GL_TEXTURE0);
		GLES11.glTexEnvi(GL10.GL_TEXTURE_ENV,GL10.GL_TEXTURE_ENV_MODE,GL11.GL_COMBINE);
		GLES11.glTexEnvi(GL10.GL_TEXTURE_ENV,GL11.GL_COMBINE_RGB,GL10.GL_REPLACE);
		GLES10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		GLES10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		TextureManager.getInstance().setClientActiveTexture(GL10.GL_TEXTURE1);
		TextureManager.getInstance().setActiveTexture(GL10.GL_TEXTURE1);
		GLES11.glTexEnvi(GL10.GL_TEXTURE_ENV,GL10.GL_TEXTURE_ENV_MODE,GL11.GL_COMBINE);
		GLES11.glTexEnvi(GL10.GL_TEXTURE_ENV,GL11.GL_COMBINE_RGB,GL10.GL_REPLACE);
		GLES10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		GLES10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		TextureManager.getInstance().setClientActiveTexture(GL10.GL_TEXTURE0);
		TextureManager.getInstance().setActiveTexture(GL10.GL_TEXTURE0);
		GLES10.glEnable(GL10.GL_TEXTURE_2D);
		GLES10.glClearColor(0f, 0f, 0f, 1.0f);
		
	

		GLES10.glClear(GL10.GL_COLOR_BUFFER_BIT);
		GLES10.glFlush();
		// Only touches the singleton; the returned instance is not used.
		LlistaPuzzles.getInstance();
		 
	}
	public void onSurfaceChanged(GL10 unused, int w, int h) {
	}
	
	public void start(){
		
	}
	public void pause(){
		
		
	}
	public void resume(){
	}
	
	public void stop(){
		
	}
}
