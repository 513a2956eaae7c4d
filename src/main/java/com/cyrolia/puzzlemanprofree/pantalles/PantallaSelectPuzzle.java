/*
 * Shows a puzzle list filtered by category, with a top bar, a back button and a tab bar of
 * categories along the bottom. entrar loads the list from LlistaPuzzles' selected category, and
 * tab taps switch it through setCategoria. Touches go first to the back button, then to the tabs,
 * then to the scrolling table. A puzzle returned by a table tap is passed to removeOwnJigsaw and
 * the list is reloaded.
 */
package com.cyrolia.puzzlemanprofree.pantalles;

import android.opengl.GLES10;

import com.cyrolia.puzzlemanprofree.ControladorPantalles;
import com.cyrolia.puzzlemanprofree.LlistaPuzzles;
import com.cyrolia.puzzlemanprofree.MyApplication;
import com.cyrolia.puzzlemanprofree.R;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_button;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_rect;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_tabBar;
import com.cyrolia.puzzlemanprofree.pantalles.utils.scrolling.UI_VScrollingTable;
import com.cyrolia.puzzlemanprofree.utils.CGRect;
import com.cyrolia.puzzlemanprofree.utils.PuzzleHdr;

import javax.microedition.khronos.opengles.GL10;

public class PantallaSelectPuzzle extends Pantalla {
	
	private UI_rect barraSuperior;
	private UI_button backButton;
	private UI_tabBar dificultats;
	
	/**
	 * -1 means no category has been loaded yet, which makes entrar do a full load.
	 */
	private int categoriaActual = -1;
	
	UI_VScrollingTable scrollingTable;

	public PantallaSelectPuzzle(){
		
		// Unit for all bar sizes, a tenth of the screen height; for a height of 800 it is 80, so
		// the top bar spans y 720 to 800.
		float tam = MyApplication.getHeight()/10.0f;
		
		barraSuperior = new UI_rect(new CGRect(0,MyApplication.getHeight() - tam,MyApplication.getWidth(),tam),0.15f,0.19f,0.19f,1);
		dificultats = new UI_tabBar(new CGRect(0,0,MyApplication.getWidth(),tam*1.2),0.15f,0.19f,0.19f,1);
		
		backButton = new UI_button(new CGRect(tam*0.1,MyApplication.getHeight() - tam + tam*0.1, MyApplication.getWidth()/3.5f,tam*0.8f),
								   R.drawable.botonormal,
								   R.drawable.botoselected,
								   MyApplication.getAppContext().getResources().getString(R.string.back));
		
		categoriaActual=-1;
		scrollingTable = new  UI_VScrollingTable(tam);
	}
	
	/**
	 * Category 4 is reloaded even when it is already current.
	 */
	private void setCategoria(int newCategoria){
		if(newCategoria!=categoriaActual || categoriaActual ==4){
			LlistaPuzzles.getInstance().setPreSelectedCategory(newCategoria);
			categoriaActual = newCategoria; 
			scrollingTable.setData(LlistaPuzzles.getInstance().getLlistaPuzzlesByCategoryPreActual());
			dificultats.selectButton(newCategoria);
		}
	}
	
	@Override
	public void draw(GL10 gl){
		// Scrolling advances before drawing, so each frame shows the updated offset.
		scrollingTable.move();
		super.draw(gl);
		GLES10.glLoadIdentity();
		// The table is drawn first so the bars and buttons drawn after it cover any rows scrolled
		// under them.
		scrollingTable.draw();
		barraSuperior.draw();
		dificultats.draw();
		backButton.draw();
		
	}
	@Override
	public void entrar() {		
		if(categoriaActual == -1 || categoriaActual == 4){
			setCategoria(LlistaPuzzles.getInstance().getSelectedCategory());
		}else{
			scrollingTable.updateData();
		}
	}
	
	@Override
	public void sortir() {
	}

	@Override
	public boolean actionDown(float x, float y) {
		// Short-circuit means only the first control that accepts the touch sees it.
		return backButton.actionDown(x, y) || dificultats.actionDown(x, y) || scrollingTable.actionDown(x, y);
	}

	@Override
	public boolean actionUp(float x, float y) {
		if(backButton.actionUp(x, y)){
			ControladorPantalles.getInstance().setPantallaActual(ControladorPantalles.PANTALLA_MENU);
		}else{
			int resTab = dificultats.actionUp(x, y);
			// The tab bar returns -1 or -2 when no tab was hit.
			if(resTab!=-2 && resTab!=-1){
				setCategoria(resTab);
			}
			PuzzleHdr puzzle = (PuzzleHdr) scrollingTable.actionUp(x, y);
			if(puzzle!= null){
				LlistaPuzzles.getInstance().removeOwnJigsaw(puzzle);	
				scrollingTable.setData(LlistaPuzzles.getInstance().getLlistaPuzzlesByCategoryPreActual());
				
			}
		}
		return false;
	}

	@Override
	public void actionMove(float x, float y) {
		scrollingTable.actionMove(x, y);
	}

}
