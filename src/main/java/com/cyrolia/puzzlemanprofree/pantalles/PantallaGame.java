/*
 * Runs the puzzle play screen. Each draw adds the real time elapsed since the previous frame to
 * MainGame's clock, then asks MainGame to update, and either switches to the finish screen or
 * renders the board. entrar chooses how the game starts from ControladorPantalles.tipusPartida,
 * and reloads the puzzle texture only when the selected puzzle differs from the last one played.
 * Touches go through onTouchEvent, a small state machine that sends piece drags, scrolls, pinch
 * zoom and double taps to MainGame. The actionDown and actionUp hooks do nothing.
 */
package com.cyrolia.puzzlemanprofree.pantalles;

import android.opengl.GLES10;
import android.os.SystemClock;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.cyrolia.puzzlemanprofree.ControladorPantalles;
import com.cyrolia.puzzlemanprofree.LlistaPuzzles;
import com.cyrolia.puzzlemanprofree.MainGame;
import com.cyrolia.puzzlemanprofree.MyApplication;
import com.cyrolia.puzzlemanprofree.opengl.utils.Texture;
import com.cyrolia.puzzlemanprofree.opengl.utils.TextureManager;
import com.cyrolia.puzzlemanprofree.utils.PuzzleHdr;

import javax.microedition.khronos.opengles.GL10;

public class PantallaGame extends Pantalla{

	MainGame mainGame;
	
	public final int ESTAT_INICIAL = 0;
	private final int ESTAT_SCALE = 1;
	private final int ESTAT_MOVE = 2;
	private final int ESTAT_SCROLL = 3;
	
	/**
	 * Holds one of the ESTAT_ values. onTouchEvent sets it to decide how later events are read.
	 */
	protected int estat;
	private String lastPlayed;
	
	/**
	 * Event time of the last single-finger press, used to detect a double tap.
	 */
	protected long tempsAnterior;
	
	/**
	 * elapsedRealtime of the previous frame, or -1, which makes the next frame set only the
	 * baseline.
	 */
	private long deltaTime;
	
	/**
	 * These fields are static, so they are shared by every instance. scale is the current pinch
	 * ratio, and offsetX and offsetY hold either the scroll anchor or a pinch offset, depending on
	 * the state.
	 */
	static float scale = 1;
	static float offsetX = 0;
	static float offsetY = 0;
	
	float oldDist = 0;
	private boolean zooming = false;
	

	
	public PantallaGame(){
		
		mainGame = MainGame.getInstance();
		mainGame.init();
		
		
	}
	
	public void onPause(){
		SystemClock.setCurrentTimeMillis(0);
		// Resetting to -1 keeps the time spent paused out of the puzzle clock.
		deltaTime = -1;
	}
	
	public void onResume(){
		SystemClock.setCurrentTimeMillis(0);
		deltaTime = -1;
	}
	
	@Override 
	public void draw(GL10 gl){
		
		boolean finished = false;
		
		// For example, a previous frame at 10000 and a current one at 10016 add 16 to
		// mainGame.time. Right after a reset the baseline is set first, so 0 is added.
		if (deltaTime == -1) deltaTime = SystemClock.elapsedRealtime();
		mainGame.time += SystemClock.elapsedRealtime() - deltaTime;
		
		deltaTime = SystemClock.elapsedRealtime();
		
		finished = mainGame.update();
		
		// When update reports completion, this frame is not rendered and the finish screen takes
		// over.
		if(finished){
			ControladorPantalles.getInstance().setPantallaActual(ControladorPantalles.PANTALLA_FINISH_GAME);
		}else{
			
			GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
			
			mainGame.render();
			
			// The base-class widgets are drawn after the board so they appear over it.
			super.draw(gl);	
		}
	}
	
	
	
	@Override
	public void entrar(){
		// tipusPartida 0 restores the saved time and calls startPuzzle, 1 only restores the saved
		// time, and 2 zeroes the time and calls restartPuzzle. Any other value leaves the game
		// state untouched.
		int tipusPartida = ControladorPantalles.getInstance().tipusPartida;
		
		if(tipusPartida == 0){ //Puzzle nou
			mainGame.time = LlistaPuzzles.getInstance().getSelectedPuzzle().getTempsActual();
			mainGame.startPuzzle();
		}else if(tipusPartida == 1){ //Puzzle continuacio
			mainGame.time = LlistaPuzzles.getInstance().getSelectedPuzzle().getTempsActual();
		}else if(tipusPartida == 2){ //Puzzle ja resolt, es torna a començar
			mainGame.time = 0;
			mainGame.restartPuzzle();
		}
		
		SystemClock.setCurrentTimeMillis(0);
		deltaTime = -1;
		
		PuzzleHdr puz = LlistaPuzzles.getInstance().getSelectedPuzzle();
		
		
		// On first entry the existing texturePuzzle is configured and loaded. For a different
		// puzzle id the old texture is unloaded and a new one created, and for the same id nothing
		// is reloaded. Category 4 loads from the image name plus .jpg, while other categories look
		// up a drawable named by the lowercased image name.
		if(lastPlayed == null){
			//Carrega la textura per primera vegada
			int idResource = -1;
			
			if(LlistaPuzzles.getInstance().getSelectedCategory() != 4){
				//Puzzle per defecte
				idResource = MyApplication.getAppContext().getResources().getIdentifier(puz.getImgFile().toLowerCase(), "drawable", MyApplication.getAppContext().getPackageName());
				ControladorPantalles.getInstance().texturePuzzle.setIdResource(idResource);
			}else
				ControladorPantalles.getInstance().texturePuzzle.setResourcePath(puz.getImgFile()+".jpg");
			
			TextureManager.getInstance().loadTexture(ControladorPantalles.getInstance().texturePuzzle);
			
			lastPlayed = puz.getIdPuzzle();
		}else if(!lastPlayed.equals(puz.getIdPuzzle())){
			//Carrega una textura amb un recurs diferent
			TextureManager.getInstance().unLoadTexture(ControladorPantalles.getInstance().texturePuzzle);
			
			//Puzzle per defecte
			if(LlistaPuzzles.getInstance().getSelectedCategory() != 4){
				int idResource = MyApplication.getAppContext().getResources().getIdentifier(puz.getImgFile().toLowerCase(), "drawable", MyApplication.getAppContext().getPackageName());
				ControladorPantalles.getInstance().texturePuzzle = new Texture(idResource);
			}else
				ControladorPantalles.getInstance().texturePuzzle = new Texture(puz.getImgFile()+".jpg");
			
			
			TextureManager.getInstance().loadTexture(ControladorPantalles.getInstance().texturePuzzle);
			
			lastPlayed = puz.getIdPuzzle();
		}
		
	}
	
	@Override
	public void sortir(){
		
	}
	
	@Override
	public boolean actionDown(float x, float y){
		return false;
	}
		
	
	@Override
	public void actionMove(float x, float y){
		
	}
	
	@Override
	public boolean actionUp(float x, float y){
		return false;
	}
	
	private float distanceBetweenFingers(MotionEvent event) {
		float disX = 0;
		float disY = 0;
		// With fewer than two pointers the distance is 0.
		if (event.getPointerCount() >= 2) {
			disX = event.getX(0) - event.getX(1);
			disY = event.getY(0) - event.getY(1);
		}
		return FloatMath.sqrt(disX * disX + disY * disY);
	}
	
	private float midPointX(MotionEvent event){
		if (event.getPointerCount() >= 2)
		{
			return (event.getX(0) + event.getX(1))/2;
		}else{
			return event.getX(0);
		}
	}
	
	private float midPointY(MotionEvent event){
		if (event.getPointerCount() >= 2)
		{
			return (event.getY(0) + event.getY(1))/2;
		}else{
			return 0;
		}
	}
	
	@Override
	public void onTouchEvent(MotionEvent e) {
		float x = e.getX();
		// y is flipped so its origin is at the bottom. The midpoints passed to zoom use raw event
		// coordinates instead.
		float y = MyApplication.getHeight() - e.getY();
		float nw_midPointX;
		float nw_midPointY;
		
		long tempsActual = e.getEventTime();
		int action = e.getAction();
		
		
		// A second finger ends any piece drag, records the starting finger distance and begins a
		// zoom at ratio 1 around the midpoint. The state stays SCALE until the last finger lifts.
		if(((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN)){
			
			if(estat == ESTAT_MOVE) mainGame.touchesEnded(x, y);
			
			oldDist = distanceBetweenFingers(e);
			
			nw_midPointX = midPointX(e);
			nw_midPointY = midPointY(e);
			
			mainGame.zoom(1, true, nw_midPointX, nw_midPointY);
			
			zooming = true;
			estat = ESTAT_SCALE;
			
		}else if(((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) 
				&& (tempsActual - tempsAnterior) < 250){
			
			// A press less than 250 after tempsAnterior counts as a double tap. tempsAnterior is
			// not updated in this branch, so the next press is still measured from the earlier
			// one.
			mainGame.doubleTap(x, y);
			
		}else if(estat == ESTAT_SCALE){
			
			if (((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP)){
				// When a finger lifts, offset keeps half the vector from the lifted finger to the
				// remaining one. With fingers at x 100 and 300 and the first one lifted, offsetX
				// becomes 100. Zooming then stops.
				int pointerIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				
				if(e.getPointerId(pointerIndex) == 0){
					offsetX = (e.getX(1) - e.getX(0))/2;
					offsetY = (e.getY(1) - e.getY(0))/2;
				}else{
					offsetX = (e.getX(0) - e.getX(1))/2;
					offsetY = (e.getY(0) - e.getY(1))/2;
				}
				
				zooming = false;
				mainGame.zoomEnd();
			}else{
				float newDist = distanceBetweenFingers(e);
				nw_midPointX = midPointX(e);
				nw_midPointY = midPointY(e);
				
				// With one pointer the zoom center is the finger position minus the saved offset.
				// With two pointers, scale is the current distance over the starting distance, so
				// 300 against 200 gives 1.5.
				if(e.getPointerCount() == 1){
					nw_midPointX = e.getX() - offsetX;
					nw_midPointY = e.getY() - offsetY;
				}else scale = newDist / oldDist;
				
				if (zooming) mainGame.zoom(scale, false, nw_midPointX, nw_midPointY);
				
			}
			
			// Only the last finger's release leaves the SCALE state.
			if(((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)) estat = ESTAT_INICIAL;
			
		}else if( ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE)){
			
			if (estat == ESTAT_MOVE)
				mainGame.touchesMoved(x, y);
			else if(estat == ESTAT_SCROLL){
				// Scroll receives the anchor minus the new position, so an anchor of 100 and a
				// finger at 130 gives -30. The anchor then moves to the finger, so each move sends
				// only its own step.
				mainGame.scroll(offsetX - x, offsetY - y);
				offsetX = x;
				offsetY = y;
			}
			
		}else if( ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)){
			// touchesBegan:withEvent:
			tempsAnterior = e.getEventTime();
			
			// touchesBegan decides whether the press grabbed a piece. If it did not, the press
			// starts a scroll anchored at this point.
			if(mainGame.touchesBegan(x, y,1)) estat = ESTAT_MOVE;
			else{
				estat = ESTAT_SCROLL;
				offsetX = x;
				offsetY = y;
			}
			
		}else if( ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)){
			// touchesEnded:withEvent:
			
			if (mainGame.touchesEnded(x, y)) ControladorPantalles.getInstance().setPantallaActual(ControladorPantalles.PANTALLA_MENU);
			// On release, a true result from touchesEnded switches to the menu. The state is reset
			// either way.
			estat = ESTAT_INICIAL;
			
		}
	}

}
