/*
 * Shows the end-of-puzzle screen: a congratulation line, the solve time, a best-time line and four
 * stacked buttons over a blank background. entrar must run before draw, because it builds the
 * solve-time and best-time texts from the selected puzzle each time the screen is entered. Button
 * releases are handled by button index. They restart the game screen with a chosen tipusPartida,
 * go to the menu, or raise the MainGame snapshot flag. draw later turns that flag into a share
 * intent.
 */
package com.cyrolia.puzzlemanprofree.pantalles;

import android.content.Intent;
import android.net.Uri;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.os.Environment;

import com.cyrolia.puzzlemanprofree.ControladorPantalles;
import com.cyrolia.puzzlemanprofree.LlistaPuzzles;
import com.cyrolia.puzzlemanprofree.MainGame;
import com.cyrolia.puzzlemanprofree.MyApplication;
import com.cyrolia.puzzlemanprofree.R;
import com.cyrolia.puzzlemanprofree.pantalles.utils.GLTextPantalla;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_button;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_image;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_text;
import com.cyrolia.puzzlemanprofree.utils.CGRect;
import com.cyrolia.puzzlemanprofree.utils.Constants;
import com.cyrolia.puzzlemanprofree.utils.PuzzleHdr;

import java.io.File;

import javax.microedition.khronos.opengles.GL10;

public class PantallaFinishGame extends Pantalla {

	/**
	 * solved and bestTime are built in entrar, not in the constructor, so they show the puzzle
	 * just finished. They stay null until entrar first runs.
	 */
	UI_text solved;
	UI_text bestTime;
	UI_text message;
	int idResource = -1;
	boolean mainTexLoaded = true;
	
	
	public PantallaFinishGame(){
		super();
		imatges.add(new UI_image(new CGRect(0,0,MyApplication.getWidth(),MyApplication.getHeight()),R.drawable.blank));
		
		
		// The spacing is a tenth of the screen height, and the buttons sit 3 to 6 spacings below
		// 70% of the height. With a height of 800 the spacing is 80 and the buttons sit at y 320,
		// 240, 160 and 80, each 64 tall, so they stack without overlapping.
		float buttonSpacing = MyApplication.getHeight()*0.6f/6f;
		float posicio1 = 0.7f;
		float buttonWidth = MyApplication.getWidth() / 1.5f;
		float buttonHeight = 0.8f * buttonSpacing;
		float mainPositionY = MyApplication.getHeight()*posicio1;
		
		
		
		UI_button botoMenu = new UI_button(new CGRect((MyApplication.getWidth()/2.0) - (buttonWidth/2.0),
				 mainPositionY - buttonSpacing * 3f,
				buttonWidth,
				buttonHeight),
				R.drawable.botonormal, 
				R.drawable.botoselected,
				MyApplication.getAppContext().getResources().getString(R.string.rturn));
		
		// The order of adding fixes the index that actionUp switches on: 0 return, 1 exit, 2
		// restart, 3 share.
		botons.add(botoMenu);
		
		UI_button botoExit = new UI_button(new CGRect((MyApplication.getWidth()/2.0) - (buttonWidth/2.0),
				 mainPositionY - buttonSpacing * 4f,
				buttonWidth,
				buttonHeight),
				R.drawable.botonormal, 
				R.drawable.botoselected,
				MyApplication.getAppContext().getResources().getString(R.string.exit));
		
		botons.add(botoExit);
		
		UI_button botoRestartNoRand = new UI_button(new CGRect((MyApplication.getWidth()/2.0) - (buttonWidth/2.0),
				 mainPositionY - buttonSpacing * 5f,
				buttonWidth,
				buttonHeight),
				R.drawable.botonormal, 
				R.drawable.botoselected,
				MyApplication.getAppContext().getResources().getString(R.string.restart));
		
		botons.add(botoRestartNoRand);
		
		UI_button botoSnapShot = new UI_button(new CGRect((MyApplication.getWidth()/2.0) - (buttonWidth/2.0),
				 mainPositionY - buttonSpacing * 6f,
				buttonWidth,
				buttonHeight),
				R.drawable.botonormal, 
				R.drawable.botoselected,
				MyApplication.getAppContext().getResources().getString(R.string.share));
		
		botons.add(botoSnapShot);
		
		
		
		
		// The headline never changes, so it is built once here. It is centered horizontally at 70%
		// of the height, with a size of a twelfth of the width.
		message =  new UI_text(MyApplication.getAppContext().getResources().getString(R.string.well_done), MyApplication.getWidth()/12,(float) MyApplication.getWidth() / 2, (float) MyApplication.getHeight() * 0.7f, GLTextPantalla.CENTER);
		
		
		
		
	}
	
	@Override 
	public void draw(GL10 gl){
		
		// Resets the matrix, draws in opaque white so textures are not tinted, and clears the
		// screen before the base class draws the background image and buttons.
		GLES10.glLoadIdentity();
		GLES10.glColor4f(1.0f,1.0f,1.0f,1.0f);
		GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
		GLES11.glTexEnvi(GLES11.GL_TEXTURE_ENV, GLES11.GL_COMBINE_RGB, GLES10.GL_REPLACE);
		
		
		
		super.draw(gl);
		
		
		// The texts are drawn after super.draw so they appear over the background.
		message.draw();
		
		
		solved.draw();
		bestTime.draw();
		
		// The share button only sets estatSnapShot to 1, but this block acts only once the flag
		// reads 2. It builds an ACTION_SEND intent with a subject, a message text and snapshot.jpg
		// from external storage as the attached stream, then starts it with request code 2.
		// Resetting the flag to 0 makes it fire only once.
		if(MainGame.getInstance().estatSnapShot == 2){
			//Share snapshot 
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Puzzle Man Pro");  
			sendIntent.putExtra(Intent.EXTRA_TEXT,MyApplication.getAppContext().getResources().getString(R.string.check)+"\n http://play.google.com/store/apps/details?id=com.example.puzzleapp");
			
			File f = new File(Environment.getExternalStorageDirectory() + "/snapshot.jpg");
			Uri snapShotUri = Uri.fromFile(f);
			
		    sendIntent.putExtra(Intent.EXTRA_STREAM, snapShotUri);
		    sendIntent.setType("image/*"); 
			
			ControladorPantalles.getInstance().mainActivity.startActivityForResult(sendIntent,2);
			
			MainGame.getInstance().estatSnapShot = 0;
			
		}
	}
	
	@Override
	public void entrar(){
		PuzzleHdr puz = LlistaPuzzles.getInstance().getSelectedPuzzle();
		// The solve-time text is centered at 60% of the height, with a size of an eighteenth of
		// the width.
		solved = new UI_text(MyApplication.getAppContext().getResources().getString(R.string.solved_in)+Constants.getTimeStr(puz.getTempsActual()), MyApplication.getWidth()/18, (float) MyApplication.getWidth() / 2, (float) MyApplication.getHeight() * 0.6f, GLTextPantalla.CENTER);
		
		// The stored best is shown only when this run was slower and the best is not -1. For
		// example, a current time of 95 against a best of 90 shows the best. A current time of 80
		// against 90, or any best of -1, shows the "this is your best" message instead.
		if(puz.getTempsActual() > puz.getMillorTemps() && puz.getMillorTemps() != -1){
			bestTime = new UI_text(MyApplication.getAppContext().getResources().getString(R.string.best_time_is)+" "+Constants.getTimeStr(puz.getMillorTemps()), MyApplication.getWidth()/18, (float) MyApplication.getWidth()/2, (float) MyApplication.getHeight()*0.55f, GLTextPantalla.CENTER);
		}else{
			bestTime = new UI_text(MyApplication.getAppContext().getResources().getString(R.string.this_is_your_best), MyApplication.getWidth()/18, (float) MyApplication.getWidth() / 2, (float) MyApplication.getHeight()*0.55f, GLTextPantalla.CENTER);
		}
		
		
		
	}
	
	@Override
	public void sortir(){
	
	}
	
	@Override
	public boolean actionDown(float x, float y){
		// Short-circuit evaluation means that once one button accepts the press, later buttons are
		// not asked. The result is true if any button took the press.
		boolean doit = false;
		for (int i = 0 ; i<botons.size() ; i++){
			if (doit || botons.elementAt(i).actionDown(x, y)){
				doit = true;
			}else{
				doit = false;
			}
		}
		return doit;
	}
		
	
	@Override
	public void actionMove(float x, float y){
		
	}
	
	@Override
	public boolean actionUp(float x, float y){
		// Every button receives the release. Index 0 resumes the game with tipusPartida 1, index 1
		// goes to the menu, index 2 restarts with tipusPartida 2, and index 3 only sets the
		// snapshot flag. The method always returns false.
		for (int i = 0 ; i<botons.size() ; i++){
			boolean doit = botons.elementAt(i).actionUp(x, y);
			if (doit){
				
				if (i==0){
					//Segueix jugant
					ControladorPantalles.getInstance().tipusPartida = 1;
					ControladorPantalles.getInstance().setPantallaActual(ControladorPantalles.PANTALLA_GAME);
				}else if (i==1){
					//Torna al menu
					ControladorPantalles.getInstance().setPantallaActual(ControladorPantalles.PANTALLA_MENU);
				}else if (i==2){
					//Torna a jugar amb el mateix patro no aleatori
					ControladorPantalles.getInstance().tipusPartida = 2;
					ControladorPantalles.getInstance().setPantallaActual(ControladorPantalles.PANTALLA_GAME);
				}else if(i==3){
					//Sharing screenshot
					MainGame.getInstance().estatSnapShot = 1;
				}
			}
		}
		return false;
	}
}
