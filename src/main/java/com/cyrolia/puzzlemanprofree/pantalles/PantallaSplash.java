/*
 * Splash screen that uses a per-frame counter to sequence loading. It draws the background image
 * and a pulsing label, loads screen textures on frame 5 and game textures on frame 19, and from
 * frame 20 shows a touch prompt. A tap then opens the menu.
 */
package com.cyrolia.puzzlemanprofree.pantalles;

import android.opengl.GLES10;
import android.util.FloatMath;

import com.cyrolia.puzzlemanprofree.ControladorPantalles;
import com.cyrolia.puzzlemanprofree.MainGame;
import com.cyrolia.puzzlemanprofree.MyApplication;
import com.cyrolia.puzzlemanprofree.R;
import com.cyrolia.puzzlemanprofree.pantalles.utils.GLTextPantalla;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_image;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_text;
import com.cyrolia.puzzlemanprofree.utils.CGRect;

import javax.microedition.khronos.opengles.GL10;

public class PantallaSplash extends Pantalla{
	UI_text loadingText;
	/**
	 * Counts drawn frames; the loading steps key off exact values, so it must only be incremented
	 * once per draw.
	 */
	public int contador = 0;
		
	public PantallaSplash(){
		imatges.add(new UI_image(new CGRect(0,0,MyApplication.getWidth(),MyApplication.getHeight()),R.drawable.splash));
		loadingText = new UI_text(MyApplication.getAppContext().getResources().getString(R.string.loading),
				MyApplication.getWidth()/12, MyApplication.getWidth()/2.0f, MyApplication.getHeight()*0.4f,GLTextPantalla.CENTER);
		textos.add(new UI_text("",MyApplication.getWidth()/12, MyApplication.getWidth()/2.0f, MyApplication.getHeight()*0.4f,GLTextPantalla.CENTER));
		
	}
	
	@Override
	public void draw(GL10 gl){
		super.draw(gl);

		// Pulses between 1 and 0 over 180 frames: at contador 0 aux is 1, and at 90 it is 0.5 +
		// cos(π)/2 = 0.
		float aux = 0.5f+FloatMath.cos((float)contador*4*(float)Math.PI/360)/2;
		// Only red and alpha follow the pulse, so the text fades between white and cyan.
		GLES10.glColor4f(aux, 1f, 1f, aux);
		loadingText.draw();
		if(contador==5){
			ControladorPantalles.getInstance().loadTextures();
		}
		if(contador==19){
			// Set on frame 19, before the game textures are loaded in the same frame, so the
			// longer label shows while that load runs.
			loadingText.setText(MyApplication.getAppContext().getResources().getString(R.string.loading)+"....");
			MainGame.getInstance().loadTextures();
		}else if(contador==20){
			loadingText.setText(MyApplication.getAppContext().getResources().getString(R.string.touch_to_continue));
		}
		contador++;
	}

	@Override
	public void entrar() {
		
	}

	@Override
	public void sortir() {

	}

	@Override
	public boolean actionDown(float x, float y) {
			// Taps before frame 20, while textures may still be loading, are ignored.
			if(contador>=20){
				ControladorPantalles.getInstance().setPantallaActual(ControladorPantalles.PANTALLA_MENU);
			}
		return false;
	}

	@Override
	public boolean actionUp(float x, float y) {
		return false;
	}

	@Override
	public void actionMove(float x, float y) {
	}
	
	
}
