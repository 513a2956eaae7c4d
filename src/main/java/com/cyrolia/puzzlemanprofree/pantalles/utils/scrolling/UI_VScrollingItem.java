/*
 * Builds one entry of a vertical scrolling list for a puzzle. Each entry has a full-width
 * background, a thumbnail, a title on one or two lines and the completion percentage; owned
 * puzzles also get a difficulty label and a "del" button. Puzzles that are not free are drawn
 * under a translucent white veil with a lock icon instead of the solved badge. Touches matter only
 * for owned items, where a tap on the delete button hands the puzzle header back to the caller.
 */
package com.cyrolia.puzzlemanprofree.pantalles.utils.scrolling;

import com.cyrolia.puzzlemanprofree.MyApplication;
import com.cyrolia.puzzlemanprofree.R;
import com.cyrolia.puzzlemanprofree.pantalles.utils.GLTextPantalla;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_button;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_image;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_rect;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_text;
import com.cyrolia.puzzlemanprofree.utils.CGRect;
import com.cyrolia.puzzlemanprofree.utils.PuzzleHdr;

public class UI_VScrollingItem{
	protected CGRect rect;

	protected UI_rect rectFondo;	

	protected float r,g,b;
	
    /**
     * These are static, so every item shares one lock icon and one veil, sized from the tamanyV of
     * the first item built; items of another height reuse that geometry.
     */
    private static UI_image candau;
	private static UI_rect sombra;
	
	PuzzleHdr puzzlehdr;
	
	boolean own;

	UI_image imatge;
	UI_image solved;

	UI_text percentatge;
	UI_text jigsawTitle;
	UI_text jigsawTitle2;
	UI_text dificultat;
	
	UI_button eliminar;
	
	public UI_VScrollingItem(float tamanyV, float _r, float _g, float _b, PuzzleHdr _puzzlehdr, boolean _own){
		r = _r;
		g = _g;
		b = _b;
		
		puzzlehdr = _puzzlehdr;
		
		rect = new CGRect(0f,0f,MyApplication.getWidth(),tamanyV);
		rectFondo = new UI_rect(rect,r,g,b,1f);
		
		own = _own;

        if (candau == null) candau = new UI_image(new CGRect(MyApplication.getWidth()-tamanyV*0.3,tamanyV - tamanyV*0.075 - tamanyV*0.3,tamanyV*0.3, tamanyV*0.3),R.drawable.candau);
		if (sombra == null) sombra = new UI_rect(new CGRect(0f,0f,MyApplication.getWidth(),tamanyV), 1f, 1f, 1f, 0.6f);
		
		if (!own){
			int drawable = MyApplication.getAppContext().getResources().getIdentifier(puzzlehdr.getImgFile().toLowerCase() + "_little", "drawable", MyApplication.getAppContext().getPackageName());
			
			// The thumbnail fills 84% of the height at a 320:480 aspect with an 8% margin; for
			// tamanyV 240 it is 134.4×201.6 at (19.2, 19.2).
			imatge = new UI_image(new CGRect(0.08f*tamanyV, 0.08f*tamanyV, 0.84f*tamanyV*320/480, 0.84f*tamanyV),drawable);	
		}else{
			imatge = new UI_image(new CGRect(0.08f*tamanyV, 0.08f*tamanyV, 0.84f*tamanyV*320/480, 0.84f*tamanyV), puzzlehdr.getImgFile() + "_little.jpg");
			
			// A difficulty outside 0–3 leaves dificultat null, which draw skips.
			if (puzzlehdr.getDifficulty() == 0)
				dificultat = new UI_text( MyApplication.getAppContext().getResources().getString(R.string.easy), MyApplication.getWidth() / 16, MyApplication.getWidth() * 0.95f, 0.8f*tamanyV,GLTextPantalla.RIGHT);
			else if (puzzlehdr.getDifficulty() == 1)
				dificultat = new UI_text( MyApplication.getAppContext().getResources().getString(R.string.medium), MyApplication.getWidth() / 16, MyApplication.getWidth() * 0.95f, 0.8f*tamanyV,GLTextPantalla.RIGHT);
			else if (puzzlehdr.getDifficulty() == 2)
				dificultat = new UI_text( MyApplication.getAppContext().getResources().getString(R.string.difficult), MyApplication.getWidth() / 16, MyApplication.getWidth() * 0.95f, 0.8f*tamanyV,GLTextPantalla.RIGHT);
			else if (puzzlehdr.getDifficulty() == 3)
				dificultat = new UI_text( MyApplication.getAppContext().getResources().getString(R.string.expert), MyApplication.getWidth() / 16, MyApplication.getWidth() * 0.95f, 0.8f*tamanyV,GLTextPantalla.RIGHT);
			
			// The delete button sits at the right edge, spanning 0.1 to 0.3 of the height, clear
			// of the solved badge's band, which starts at 0.4.
			eliminar = new UI_button(new CGRect(MyApplication.getWidth()-tamanyV*0.5, tamanyV*0.1, tamanyV*0.4, tamanyV*0.2), R.drawable.botonormal, R.drawable.botoselected, "del");
		}
		
		
		
		// Built for every item, but draw shows it only for free puzzles whose best completion is
		// 100.
		solved = new UI_image(new CGRect(MyApplication.getWidth() - tamanyV*0.3, tamanyV*0.4, tamanyV*0.3, tamanyV*0.3), R.drawable.solved);
		
		percentatge = new UI_text(MyApplication.getAppContext().getResources().getString(R.string.completed) + " " + puzzlehdr.getCompletatActual() + "%", MyApplication.getWidth() / 22,(tamanyV*2/3)*1.05f, 0.08f*tamanyV + MyApplication.getWidth()/44,GLTextPantalla.LEFT);
		
		// Names of 21 or more characters are split at spaces. Words join the first line while it
		// stays under 21 characters; once a word does not fit, it and all later words go to the
		// second line. "Autumn Leaves In The Park" yields "Autumn Leaves In The " and "Park ". A
		// first word of 21 or more characters leaves the first line empty.
		if (puzzlehdr.getName().length() >= 21){
			String array[] = puzzlehdr.getName().split(" ");
			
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
			
			// The title starts 10% past the thumbnail's right edge (168.96 for tamanyV 240), and
			// its two lines sit at 1.1 and 0.85 of the half height.
			jigsawTitle = new UI_text(substr, MyApplication.getWidth() / 18f, (0.08f*tamanyV + 0.84f*tamanyV*320/480)*1.1f, tamanyV/2f * 1.1f, GLTextPantalla.LEFT);
			jigsawTitle2 = new UI_text(substr2, MyApplication.getWidth() / 18f, (0.08f*tamanyV + 0.84f*tamanyV*320/480)*1.1f, tamanyV/2f * 0.85f, GLTextPantalla.LEFT);
		}
		else
		{
			jigsawTitle = new UI_text(puzzlehdr.getName(), MyApplication.getWidth() / 18f, (0.08f*tamanyV + 0.84f*tamanyV*320/480)*1.1f, tamanyV/2f, GLTextPantalla.LEFT);
		}
	}
	
	/**
	 * Refreshes the label with the current percentage, in the form the constructor gives it.
	 */
	public void update (){
		percentatge.setText(MyApplication.getAppContext().getResources().getString(R.string.completed) + " " + puzzlehdr.getCompletatActual() + "%");
	}
	
	public void draw(){
		rectFondo.draw();
		imatge.draw();
		
		jigsawTitle.draw();
		if (jigsawTitle2 != null) jigsawTitle2.draw();
		if (dificultat != null) dificultat.draw();
		
		percentatge.draw();
				
		// For non-free puzzles the lock overlay replaces the solved badge, so a locked puzzle
		// never shows as solved.
		if (!puzzlehdr.isFree()){
			sombra.draw();
			candau.draw();
		}
		else if (puzzlehdr.getMillorCompletat() == 100){
			solved.draw();
		}

        // eliminar is created only for owned items, and this guard matches that.
        if (own)
            eliminar.draw();
	}
	
	public boolean actionDown(float xCoordinate, float yCoordinate){
		// Non-owned items never consume a press.
		if (!own){
			return false;
		}
		
		return eliminar.actionDown(xCoordinate, yCoordinate);
	}

	/**
	 * Returns the puzzle header when the delete button was pressed and released on; returns null
	 * otherwise and for non-owned items.
	 */
	public Object actionUp(float xCoordinate, float yCoordinate){
		if (!own){
			return null;
		}
		
		boolean eliminarClickat =  eliminar.actionUp(xCoordinate, yCoordinate);
		
		if (!eliminarClickat){			
			return null;
		} 
		
		return puzzlehdr;		
	}
	
	public float getHeight(){
		return rect.sizeY;
	}
	
	public PuzzleHdr getObject() {
		return puzzlehdr;
	}
	
	public void removeTextures(){
		imatge.removeTexture();
	}
}
