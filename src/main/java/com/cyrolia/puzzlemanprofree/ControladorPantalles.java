/*
 * Keeps one lazily created controller that owns one instance of each screen and forwards drawing,
 * touch input, pause and resume to whichever screen is current. The PANTALLA_ constants are both
 * screen ids and indices into the screen list. Switching screens calls sortir on the old screen,
 * saves all puzzle data through LlistaPuzzles when leaving the game, calls entrar on the new
 * screen, and then shows or hides ads on the main activity. The piece textures are only described
 * in idFiches until loadTextures passes them to TextureManager. destroy tears down the screens and
 * the shared text, puzzle-list and texture singletons.
 */
package com.cyrolia.puzzlemanprofree;

import android.view.MotionEvent;

import com.cyrolia.puzzlemanprofree.opengl.utils.Texture;
import com.cyrolia.puzzlemanprofree.opengl.utils.TextureManager;
import com.cyrolia.puzzlemanprofree.pantalles.Pantalla;
import com.cyrolia.puzzlemanprofree.pantalles.PantallaCreatePuzzle;
import com.cyrolia.puzzlemanprofree.pantalles.PantallaCredits;
import com.cyrolia.puzzlemanprofree.pantalles.PantallaFinishGame;
import com.cyrolia.puzzlemanprofree.pantalles.PantallaGame;
import com.cyrolia.puzzlemanprofree.pantalles.PantallaInstruccions;
import com.cyrolia.puzzlemanprofree.pantalles.PantallaMenu;
import com.cyrolia.puzzlemanprofree.pantalles.PantallaSelectPuzzle;
import com.cyrolia.puzzlemanprofree.pantalles.PantallaSplash;
import com.cyrolia.puzzlemanprofree.pantalles.utils.GLTextPantalla;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class ControladorPantalles {

    public static ControladorPantalles INSTANCE;
    
	/**
	 * These values are indices into pantalles, so they must match the order in which the
	 * constructor adds the screens.
	 */
	public static final int	PANTALLA_SPLASH			= 0;
	public static final int	PANTALLA_MENU			= 1;
	public static final int	PANTALLA_CREDITS		= 2;
	public static final int	PANTALLA_INSTRUCCIONS	= 3;
	public static final int	PANTALLA_SELECT_PUZZLE	= 4;
	public static final int	PANTALLA_GAME			= 5;
	public static final int	PANTALLA_FINISH_GAME	= 6;
	public static final int	PANTALLA_CREATE_PUZZLE	= 7;
    
    /**
     * -1 means no screen has been entered yet; setPantallaActual then skips calling sortir on a
     * previous screen.
     */
    private int pantalla_actual = -1;
    
    public int tipusPartida = -1;		// -1 --> No definida
    public MainActivity mainActivity;

	public Texture texturePuzzle = new Texture();  
	
	public Vector<Texture> idFiches;
    Vector<Pantalla> pantalles;
	
    private ControladorPantalles() {
		texturePuzzle.setMappingTipic(false);
		idFiches = new Vector<Texture>();		
		
    	pantalles = new Vector<Pantalla>();
    	pantalles.add(new PantallaSplash());		// Splash screen
    	pantalles.add(new PantallaMenu());			// Menu principal
    	pantalles.add(new PantallaCredits());		// Creditos
    	pantalles.add(new PantallaInstruccions());	// Instrucciones
    	pantalles.add(new PantallaSelectPuzzle());	// Interficie d'elecció de les partides
    	pantalles.add(new PantallaGame());	// Interficie de juego
    	pantalles.add(new PantallaFinishGame());	// Fi de la partida
    	pantalles.add(new PantallaCreatePuzzle());	// Creacio de puzzles propis
    	// mainActivity is still null inside the constructor, so this first switch to the splash
    	// screen makes no ad call.
    	setPantallaActual(PANTALLA_SPLASH);
    	
    	// iniciem textures
    	idFiches.addElement(new Texture(R.drawable.ficha0011));
    	idFiches.addElement(new Texture(R.drawable.ficha0012));
    	idFiches.addElement(new Texture(R.drawable.ficha0021));
    	idFiches.addElement(new Texture(R.drawable.ficha0022));
    	idFiches.addElement(new Texture(R.drawable.ficha0111));
    	idFiches.addElement(new Texture(R.drawable.ficha0112));
    	idFiches.addElement(new Texture(R.drawable.ficha0121));
    	idFiches.addElement(new Texture(R.drawable.ficha0122));
    	idFiches.addElement(new Texture(R.drawable.ficha0211));
    	idFiches.addElement(new Texture(R.drawable.ficha0212));
    	idFiches.addElement(new Texture(R.drawable.ficha0221));
    	idFiches.addElement(new Texture(R.drawable.ficha0222));
    	idFiches.addElement(new Texture(R.drawable.ficha1111));
    	idFiches.addElement(new Texture(R.drawable.ficha1112));
    	idFiches.addElement(new Texture(R.drawable.ficha1122));
    	idFiches.addElement(new Texture(R.drawable.ficha1212));
    	idFiches.addElement(new Texture(R.drawable.ficha1222));
    	idFiches.addElement(new Texture(R.drawable.ficha2222));
    	
    	// Every piece texture gets the same setMappingTipic(false) setting as texturePuzzle.
    	for (int i=0;i<idFiches.size();i++)
    		idFiches.elementAt(i).setMappingTipic(false);
    }

    /**
     * Synchronized so that two threads calling this for the first time still build only one
     * controller.
     */
    public synchronized static ControladorPantalles getInstance() {
        if (INSTANCE == null) {
        	INSTANCE = new ControladorPantalles();
        }
        return INSTANCE;
    }

    public synchronized static boolean exists() {
        return (INSTANCE != null);
    }
    
    synchronized public void loadTextures() {
    	for (int i=0;i<idFiches.size();i++) {
			TextureManager.getInstance().loadTexture(idFiches.elementAt(i));
    	}
    }
    
    
	public int getPantallaActual() { return pantalla_actual; }

	/**
	 * After construction pantalla_actual is never -1, because the constructor has already entered
	 * the splash screen.
	 */
	public void draw(GL10 gl) {
		pantalles.elementAt(pantalla_actual).draw(gl);
	}

	

	/**
	 * Only the game screen reacts to pause and resume; the other screens ignore them.
	 */
	public void onPause() {
		if (pantalla_actual == PANTALLA_GAME) {
			((PantallaGame) pantalles.elementAt(pantalla_actual)).onPause();
		}
	}

	public void onResume() {
		if (pantalla_actual == PANTALLA_GAME) {
			((PantallaGame) pantalles.elementAt(pantalla_actual)).onResume();
		}
	}
	
	/**
	 * The check for the game screen runs before pantalla_actual is overwritten, so it tests the
	 * screen being left. For example, going from game (5) to menu (1) calls sortir on the game
	 * screen, then saveAll, then entrar on the menu, then showAds. Ads are hidden on the game and
	 * select-puzzle screens and shown on every other screen.
	 */
	synchronized public void setPantallaActual(int newPantalla) {
		// Si estavem en una pantalla
		if (pantalla_actual != -1) {
			pantalles.elementAt(pantalla_actual).sortir();
		}
		
		// Si sortim del joc, guardem totes les dades d'aquesta partida
		if (pantalla_actual == PANTALLA_GAME) {
			// Guardem el puzzle, puntuacions i les daltes de LlistaPuzzles
			LlistaPuzzles.getInstance().saveAll();
		}
		
		pantalles.elementAt(newPantalla).entrar();
		pantalla_actual = newPantalla;
		if (mainActivity != null) {
			if (pantalla_actual!=PANTALLA_GAME && pantalla_actual!=PANTALLA_SELECT_PUZZLE)
				mainActivity.showAds();
			else
				mainActivity.hideAds();
		}
	}
	
	public void showChartboost() {
		mainActivity.showChartboost();
	}
	
	public void onTouchEvent(MotionEvent e) {
		pantalles.elementAt(pantalla_actual).onTouchEvent(e);
	}
	
	public void actionDown(float x, float y) { pantalles.elementAt(pantalla_actual).actionDown(x, y); }
	public void actionMove(float x, float y) { pantalles.elementAt(pantalla_actual).actionMove(x, y); }
	public boolean actionUp(float x, float y) { return pantalles.elementAt(pantalla_actual).actionUp(x, y); }

	/**
	 * Returns true when it handled the press by going to the menu. On the menu it returns false
	 * and leaves the press to the caller.
	 */
	public boolean backButton()	{		
		if (pantalla_actual != PANTALLA_MENU) {		// afortunadament, totes les pantalles (menys el menu) retornen al menu
			setPantallaActual(PANTALLA_MENU);
			return true;
		}
		else {
			return false;
		}


	}
	
	/**
	 * INSTANCE is cleared, so the next getInstance builds a fresh controller that starts again at
	 * the splash screen. Any Throwable is swallowed, so a failure partway through skips the
	 * remaining teardown steps.
	 */
	public static void destroy() {
		try {
			if (INSTANCE != null) {
				for (int i=0;i<INSTANCE.pantalles.size();i++) {
					INSTANCE.pantalles.get(i).destroy();
				}
				INSTANCE.idFiches.clear();
				INSTANCE.idFiches = null;
				INSTANCE.pantalles.clear();
				INSTANCE.pantalles = null;
				GLTextPantalla.destroy();
				LlistaPuzzles.destroy();
				TextureManager.destroy();
				INSTANCE = null;
			}
		} catch (Throwable e) {}
    }
}
