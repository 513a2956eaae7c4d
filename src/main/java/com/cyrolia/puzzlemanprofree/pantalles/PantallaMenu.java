/*
 * Builds the main menu: four stacked buttons over a blank background. Their order of adding gives
 * the indices that actionUp maps to continue, new puzzle, create jigsaw and instructions. entrar
 * enables the continue button only when a puzzle is selected, and releases switch screens through
 * ControladorPantalles.
 */
package com.cyrolia.puzzlemanprofree.pantalles;

import com.cyrolia.puzzlemanprofree.ControladorPantalles;
import com.cyrolia.puzzlemanprofree.LlistaPuzzles;
import com.cyrolia.puzzlemanprofree.MyApplication;
import com.cyrolia.puzzlemanprofree.R;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_button;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_image;
import com.cyrolia.puzzlemanprofree.utils.CGRect;

public class PantallaMenu extends Pantalla{

	
	public PantallaMenu(){
		
		imatges.add(new UI_image(new CGRect(0,0,MyApplication.getWidth(),MyApplication.getHeight()),R.drawable.blank));
		
		// A width of 480 and a height of 800 give buttons 300 wide and 64.8 tall, 81 apart, below
		// the 640 reference line at y 478, 397, 316 and 235.
		float buttonWidth = MyApplication.getWidth() / 1.6f;
		float buttonSpacing = buttonWidth * 0.27f;
		float buttonHeight = 0.8f * buttonSpacing;
		
		float posicio1 = 0.8f;
		float mainPositionY = MyApplication.getHeight()*posicio1;
		
		UI_button botoContinuaPuzzle = new UI_button(new CGRect((MyApplication.getWidth()/2.0) - (buttonWidth/2.0),
																mainPositionY - buttonSpacing * 2f,
																buttonWidth,
																buttonHeight),
																R.drawable.botonormal, 
																R.drawable.botoselected,
																MyApplication.getAppContext().getResources().getString(R.string.continueLast));
		
		botons.add(botoContinuaPuzzle);
		
		
		UI_button botoPuzzleNou = new UI_button(new CGRect((MyApplication.getWidth()/2.0) - (buttonWidth/2.0),
				mainPositionY - buttonSpacing * 3f,
				buttonWidth,
				buttonHeight),
				R.drawable.botonormal, 
				R.drawable.botoselected,
				MyApplication.getAppContext().getResources().getString(R.string.newGame));
		
		botons.add(botoPuzzleNou);
		
		
		
		UI_button butoCreateJigsaw = new UI_button(new CGRect((MyApplication.getWidth()/2.0) - (buttonWidth/2.0),
																mainPositionY - buttonSpacing*4f,
																buttonWidth,
																buttonHeight),
																R.drawable.botonormal, 
																R.drawable.botoselected,
																MyApplication.getAppContext().getResources().getString(R.string.createJigsaw));
		
		botons.add(butoCreateJigsaw);
		
		
		UI_button botoInstruccions = new UI_button(new CGRect((MyApplication.getWidth()/2.0) - (buttonWidth/2.0),
																mainPositionY - buttonSpacing*5f,
																buttonWidth,
																buttonHeight),
																R.drawable.botonormal, 
																R.drawable.botoselected,
																MyApplication.getAppContext().getResources().getString(R.string.instructions));
		
		botons.add(botoInstruccions);

		
	}
	
	@Override
	public void entrar(){
		// This relies on firstElement being the continue button, so that button must stay the
		// first one added.
		if(LlistaPuzzles.getInstance().getSelectedPuzzle() == null){
			//No hi han partides
			botons.firstElement().disable();
		}else {
			botons.firstElement().enable();
		}

	}
	
	@Override
	public void sortir(){
		
	}
	
	@Override
	public boolean actionDown(float x, float y){
		boolean doit = false;
		for (int i = 0 ; i<botons.size() ; i++){
			// The loop stops at the first button that accepts the press, so later buttons are not
			// asked.
			boolean doitAux = botons.elementAt(i).actionDown(x, y);
			if (doitAux){
				doit = true;
				break;
			}
		}
		return doit;
	}
		
	
	@Override
	public void actionMove(float x, float y){
		
	}
	
	@Override
	public synchronized boolean actionUp(float x, float y){
		for (int i = 0 ; i<botons.size() ; i++){
			boolean doit = botons.elementAt(i).actionUp(x, y);
			if (doit){

				if (i==0){
					//Flag para continuar puzzle
					ControladorPantalles.getInstance().tipusPartida = 0;
					ControladorPantalles.getInstance().setPantallaActual(ControladorPantalles.PANTALLA_GAME);
					return false;
				}else if(i==1){
					ControladorPantalles.getInstance().setPantallaActual(ControladorPantalles.PANTALLA_SELECT_PUZZLE);
					return false;
				}else if(i==2){
					ControladorPantalles.getInstance().setPantallaActual(ControladorPantalles.PANTALLA_CREATE_PUZZLE);
					return false;
				}else if(i==3){
					ControladorPantalles.getInstance().setPantallaActual(ControladorPantalles.PANTALLA_INSTRUCCIONS);
					return false;
				}
			
			}
		}
		return false;
	}
	
}
