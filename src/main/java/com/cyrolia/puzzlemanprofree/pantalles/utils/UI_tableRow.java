/*
 * Lays out one puzzle row: a background, a thumbnail, a title on one or two lines, the completion
 * percentage, and a solved badge once the best completion reaches 100. Non-owned puzzles take
 * their thumbnail from an app drawable. Owned puzzles load it from a "_little.jpg" file and add a
 * difficulty label and a "del" button. Touch handling reports only a tap on that delete button.
 */
package com.cyrolia.puzzlemanprofree.pantalles.utils;

import android.opengl.GLES10;

import com.cyrolia.puzzlemanprofree.MyApplication;
import com.cyrolia.puzzlemanprofree.R;
import com.cyrolia.puzzlemanprofree.utils.CGRect;
import com.cyrolia.puzzlemanprofree.utils.PuzzleHdr;

public class UI_tableRow {
	
	private PuzzleHdr puzzleHdr;	
	
	private float height;
	
	private UI_image miniatura;
	private UI_text titol;	
	private UI_image solved;
	private UI_text percentatge;
	
	private UI_text titol2;
	private UI_text dificultat;
	private float width;
	
	public boolean seleccionat;
	
	private boolean own;
	
	private UI_button eliminar;
	private UI_rect fondo;
	
	public UI_tableRow(int _id, PuzzleHdr _puzzlehdr, float _width, float _height, boolean _own){
		puzzleHdr = _puzzlehdr;		
		
		width = _width;
		height = _height;
		
		own = _own;
		
		if (!own){			
			// getIdentifier returns 0 when no drawable matches the lowercased image name plus
			// "_little".
			int id_miniatura = MyApplication.getAppContext().getResources().getIdentifier(puzzleHdr.getImgFile().toLowerCase() + "_little", "drawable", MyApplication.getAppContext().getPackageName());
			
			// The thumbnail keeps a 2:3 aspect inside a 5% margin; with height 300 it is 180×270
			// at (15, 15).
			miniatura = new UI_image(new CGRect(height*0.05,height*0.05, height*0.9*2/3, height*0.9),id_miniatura);
			
			solved = new UI_image(new CGRect(MyApplication.getWidth() - height*0.3, height*0.075, height*0.3, height*0.3), R.drawable.solved);
		}else{
			miniatura = new UI_image(new CGRect(height*0.05,height*0.05, height*0.9*2/3, height*0.9), puzzleHdr.getImgFile() + "_little.jpg");
			
			// Difficulty values outside 0–3 leave dificultat null, and draw then skips it.
			if (puzzleHdr.getDifficulty() == 0)
				dificultat = new UI_text( MyApplication.getAppContext().getResources().getString(R.string.easy), MyApplication.getWidth() / 16, MyApplication.getWidth() * 0.95f, height*0.8f ,GLTextPantalla.RIGHT);
			else if (puzzleHdr.getDifficulty() == 1)
				dificultat = new UI_text( MyApplication.getAppContext().getResources().getString(R.string.medium), MyApplication.getWidth() / 16, MyApplication.getWidth() * 0.95f, height*0.8f,GLTextPantalla.RIGHT);
			else if (puzzleHdr.getDifficulty() == 2)
				dificultat = new UI_text( MyApplication.getAppContext().getResources().getString(R.string.difficult), MyApplication.getWidth() / 16, MyApplication.getWidth() * 0.95f, height*0.8f,GLTextPantalla.RIGHT);
			else if (puzzleHdr.getDifficulty() == 3)
				dificultat = new UI_text( MyApplication.getAppContext().getResources().getString(R.string.expert), MyApplication.getWidth() / 16, MyApplication.getWidth() * 0.95f, height*0.8f,GLTextPantalla.RIGHT);
			
			
			eliminar = new UI_button(new CGRect(width - height*0.6, height*0.1, height*0.5, height*0.3), R.drawable.botonormal, R.drawable.botoselected, "del");
			
			// Owned rows place the badge at 0.4×height, clear of the delete button's 0.1–0.4 band;
			// non-owned rows place it at 0.075×height.
			solved = new UI_image(new CGRect(MyApplication.getWidth() - height*0.3, height*0.4, height*0.3, height*0.3), R.drawable.solved);
		}
		
		// Names of 21 or more characters are split at spaces. Words fill the first line while it
		// stays under 21 characters, and from the first word that does not fit, every remaining
		// word goes to the second line. "The Quick Brown Fox Jumps" gives "The Quick Brown Fox "
		// and "Jumps ", each with a trailing space.
		if (puzzleHdr.getName().length() >= 21){
			String array[] = puzzleHdr.getName().split(" ");
			
			String substr = "";
			String substr2 = "";
			
			boolean trobat = false;
			
			for (int i = 0; i < array.length; i++){
				if (!trobat && (substr + array[i]).length() < 21){
					substr = substr + array[i] + " ";
				} else{
					substr2 = substr2 + array[i] + " ";
					trobat = true;
				}
			}
			
			titol = new UI_text(substr, MyApplication.getWidth() / 16, height*0.1f + height*0.9f*2f/3f, height/2f, GLTextPantalla.LEFT);
			// The second line is offset from the first by one text height (width/16).
			titol2 = new UI_text(substr2, MyApplication.getWidth() / 16, height*0.1f + height*0.9f*2f/3f, height/2f - MyApplication.getWidth()/16f, GLTextPantalla.LEFT);
		}
		else
		{
			titol = new UI_text(puzzleHdr.getName(), MyApplication.getWidth() / 16, height*0.1f + height*0.9f*2f/3f, height/2f, GLTextPantalla.LEFT);
		}
		
		
		// Shows the current completion, while the solved badge depends on the best completion.
		percentatge = new UI_text(MyApplication.getAppContext().getResources().getString(R.string.completed) + " " + puzzleHdr.getCompletatActual() + "%", MyApplication.getWidth() / 20, (height*2f/3f)*1.05f, 0.1f*height, GLTextPantalla.LEFT);
			
		fondo = new UI_rect(new CGRect(0,0,width,height),0.95f,0.95f,0.95f,1);
		
		seleccionat = false;
	}
	
	public void draw(){
		GLES10.glPushMatrix();
		
		fondo.draw();
		
		miniatura.draw();
		
		titol.draw();
		if (titol2 != null) titol2.draw();
		if (dificultat != null) dificultat.draw();
		
		percentatge.draw();
		if (puzzleHdr.getMillorCompletat() == 100){
			solved.draw();
		}
		
		if (own){
			eliminar.draw();
		}
		
		GLES10.glPopMatrix();
	}
	
	public boolean actionDown(float xCoordinate, float yCoordinate) {
		// Any touch on the row selects it and is reported as handled; owned rows also pass the
		// touch to the delete button.
		seleccionat = true;
		
		if (own)
			eliminar.actionDown(xCoordinate, yCoordinate);
		
		return true;
	}
	
	public void unSelect(){
		seleccionat = false;
	}

	public void actionMove(float xCoordinate, float yCoordinate) {
		// Moving the finger drops the selection, so a drag does not leave the row selected.
		seleccionat = false;
	}
	
	public boolean actionUp(float xCoordinate, float yCoordinate) {
		boolean trobat = false;
		
		if (own)
			trobat = eliminar.actionUp(xCoordinate, yCoordinate);
				
		// True only for an owned row whose delete button was pressed and released on, and only
		// when y is not exactly -1.
		return !(yCoordinate == -1) && trobat; 
	}

	public PuzzleHdr getPuzzleHdr() {
		return puzzleHdr;
	}

	public void removeTexture() {		
		miniatura.removeTexture();
	}
}
