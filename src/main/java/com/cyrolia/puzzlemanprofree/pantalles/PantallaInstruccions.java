/*
 * Shows a static instructions page: a title, several lines of help text and a credits button over
 * a blank background, all laid out in the constructor. Releasing on the credits button opens the
 * credits screen, and releasing anywhere else returns to the menu.
 */
package com.cyrolia.puzzlemanprofree.pantalles;

import com.cyrolia.puzzlemanprofree.ControladorPantalles;
import com.cyrolia.puzzlemanprofree.MyApplication;
import com.cyrolia.puzzlemanprofree.R;
import com.cyrolia.puzzlemanprofree.pantalles.utils.GLTextPantalla;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_button;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_image;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_text;
import com.cyrolia.puzzlemanprofree.utils.CGRect;

public class PantallaInstruccions extends Pantalla{

	public PantallaInstruccions(){
		
		imatges.add(new UI_image(new CGRect(0,0,MyApplication.getWidth(),MyApplication.getHeight()),R.drawable.blank));
		
		
		// Lines are a twenty-fifth of the height apart, counted down from 75% of the height. With
		// a height of 1000 the help lines land at 670, 590, 510, 430, 350 and 270, and the contact
		// line one spacing lower at 230.
		float lineSpacing = MyApplication.getHeight() / 25.0f;
		float margeSuperior = MyApplication.getHeight() * 0.75f;
		float posicioInicial = MyApplication.getWidth() / 15.0f;
		int instruccioSize = MyApplication.getWidth() / 20;					
		
		textos.add(new UI_text(MyApplication.getAppContext().getResources().getString(R.string.instructions), MyApplication.getWidth()/15,(float) MyApplication.getWidth() / 2, margeSuperior, GLTextPantalla.CENTER));
		// The title is drawn a second time, one pixel to the right, so the two copies overlap.
		textos.add(new UI_text(MyApplication.getAppContext().getResources().getString(R.string.instructions), MyApplication.getWidth()/15,(float) MyApplication.getWidth() / 2 + 1, margeSuperior, GLTextPantalla.CENTER));
		textos.add(new UI_text(MyApplication.getAppContext().getResources().getString(R.string.double_tap_pieces), instruccioSize,posicioInicial,margeSuperior - 2 * lineSpacing, GLTextPantalla.LEFT));
		textos.add(new UI_text(MyApplication.getAppContext().getResources().getString(R.string.touch_and_drag), instruccioSize,posicioInicial,margeSuperior - 4 * lineSpacing, GLTextPantalla.LEFT));
		textos.add(new UI_text(MyApplication.getAppContext().getResources().getString(R.string.zoom_in_out), instruccioSize,posicioInicial,margeSuperior - 6 * lineSpacing, GLTextPantalla.LEFT));
		textos.add(new UI_text(MyApplication.getAppContext().getResources().getString(R.string.saving_the_game), instruccioSize,posicioInicial,margeSuperior - 8 * lineSpacing, GLTextPantalla.LEFT));
		textos.add(new UI_text(MyApplication.getAppContext().getResources().getString(R.string.have_fun), instruccioSize,posicioInicial,margeSuperior - 10 * lineSpacing, GLTextPantalla.LEFT));
		textos.add(new UI_text(MyApplication.getAppContext().getResources().getString(R.string.for_any_questions), instruccioSize,posicioInicial,margeSuperior - 12 * lineSpacing, GLTextPantalla.LEFT));
		textos.add(new UI_text(MyApplication.getAppContext().getResources().getString(R.string.contact_me), instruccioSize, posicioInicial, margeSuperior - (lineSpacing *13),GLTextPantalla.LEFT));
		
		// With a width of 600 the button is 240 wide and 76.8 tall, with its left edge at 280 so
		// it is centered on two thirds of the width. It sits at y 48.
		float buttonWidth = MyApplication.getWidth() / 2.5f;
		float buttonSpacing = buttonWidth * 0.4f;
		float buttonHeight = 0.8f * buttonSpacing;
		
		
		UI_button boto = new UI_button(new CGRect((MyApplication.getWidth()/1.5) - (buttonWidth/2),
				 buttonSpacing * 0.5,
				buttonWidth,
				buttonHeight),
				R.drawable.botonormal, 
				R.drawable.botoselected,
				MyApplication.getAppContext().getResources().getString(R.string.credits));
		
		botons.add(boto);
	}
	
	@Override
	public void entrar(){
	
	}
	
	@Override
	public void sortir(){
		
	}
	
	@Override
	public boolean actionDown(float x, float y){
		boolean doit = false;
		for (int i = 0 ; i<botons.size() ; i++){
			// Once a button accepts the press, the rest are not asked.
			if (!doit) doit = botons.elementAt(i).actionDown(x, y);
		}
		return doit;
	}
		
	
	@Override
	public void actionMove(float x, float y){
		
	}
	
	@Override
	public boolean actionUp(float x, float y){
		// Only index 0, the credits button, is handled. It sets tipusPartida to 0 and returns
		// before the fallback below.
		for (int i = 0 ; i<botons.size() ; i++){
			boolean doit = botons.elementAt(i).actionUp(x, y);
			if (doit){
				if (i==0){
					//Obre els credits.
					ControladorPantalles.getInstance().tipusPartida = 0;
					ControladorPantalles.getInstance().setPantallaActual(ControladorPantalles.PANTALLA_CREDITS);
					return false;
				}
			}
		}
		ControladorPantalles.getInstance().setPantallaActual(ControladorPantalles.PANTALLA_MENU); //Si pitja per qualsevol altre lloc torna al menu.
		return false;
	}
}
