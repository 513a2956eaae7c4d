/*
 * A slider whose draggable knob snaps to four evenly spaced steps labelled easy to expert.
 * actionDown grabs the knob, actionMove drags it within the end steps, and actionUp snaps it to
 * the step nearest the release point and records that index. The knob's quad is built at x 0, so
 * draw translates it by the knob's current origin.
 */
package com.cyrolia.puzzlemanprofree.pantalles.utils;

import android.opengl.GLES10;

import com.cyrolia.puzzlemanprofree.MyApplication;
import com.cyrolia.puzzlemanprofree.R;
import com.cyrolia.puzzlemanprofree.utils.CGRect;

public class UI_slider {
	private UI_image barra, selector;
	private CGRect rectBarra, rectSelector;
	private boolean selected;
	private float[] steps;
	private String[] stepsStr;
	
	private int opcioSeleccionada;
	
	public UI_slider(CGRect rect){
		
		barra = new UI_image(rect,R.drawable.slider_off);
		// A quarter-height strip centred vertically in the given rectangle.
		rectBarra = new CGRect(rect.originX,rect.originY+rect.sizeY*0.375,rect.sizeX,rect.sizeY/4);
		// Built at x 0 so the knob image's quad starts at the origin, and its position is applied
		// only by the translation in draw.
		rectSelector = new CGRect(0,rect.originY,rect.sizeY,rect.sizeY);
		selector = new UI_image(rectSelector,R.drawable.selector);
		// Centred on step 0, the bar's left end, as actionMove and actionUp place it.
		rectSelector.originX = rect.originX - rect.sizeY/2;
		selected = false;
		
		steps = new float[4];
			for(int i=0;i<steps.length;i++){
				// Evenly spaced step centres across the bar; for a bar at x 10 of width 300 they
				// are 10, 110, 210 and 310.
				steps[i] = rectBarra.sizeX/(steps.length-1)*i+rectBarra.originX;
		}
	
		stepsStr = new String[4];
		stepsStr[0] = MyApplication.getAppContext().getResources().getString(R.string.easy); 
		stepsStr[1] = MyApplication.getAppContext().getResources().getString(R.string.medium); 
		stepsStr[2] = MyApplication.getAppContext().getResources().getString(R.string.difficult); 
		stepsStr[3] = MyApplication.getAppContext().getResources().getString(R.string.expert); 
		
		opcioSeleccionada=0;
	}
	
	public void draw(){
		barra.draw();
		
		// The translation is undone right after so later drawing is not shifted.
		GLES10.glTranslatef(rectSelector.originX, 0, 0);
		selector.draw();
		GLES10.glTranslatef(-rectSelector.originX, 0, 0);
		
		// Shows the selected step's label right-aligned near the lower right of the screen.
		GLTextPantalla.getInstance().draw(stepsStr[opcioSeleccionada], MyApplication.getWidth()/15, MyApplication.getWidth()*0.95f, MyApplication.getHeight()/7.5f, GLTextPantalla.RIGHT);
	}
	
	public boolean actionDown(float x, float y){
		if(rectSelector.containsPoint(x, y)){
			selected = true;
			return true;
		}else{
			selected = false;
		}
		return false;
	}
	
	public void actionMove(float x, float y){
		if(selected){
			rectSelector.originX = x - rectSelector.sizeX/2;
			// Clamps the knob centre between the first and last step.
			if(rectSelector.originX < steps[0]-rectSelector.sizeX/2){
				rectSelector.originX = steps[0]-rectSelector.sizeX/2;
			}
			if(rectSelector.originX > steps[steps.length-1]-rectSelector.sizeX/2){
				rectSelector.originX = steps[steps.length-1]-rectSelector.sizeX/2;
			}
		}
	}
	
	public boolean actionUp(float x, float y){
		if(selected){
			int st=-1;
			float dist = 10000000;
			for(int i=0;i<steps.length;i++){
				// Strict comparison means a release exactly between two steps picks the lower one.
				if(Math.abs(x-steps[i])<dist){
					dist = Math.abs(x-steps[i]);
					st = i;
				}
			}
			rectSelector.originX = steps[st]-rectSelector.sizeX/2;
			opcioSeleccionada = st;
		}
		selected = false;
		return false;
	}

	public int getOpcioSeleccionada() {
		return opcioSeleccionada;
	}
	
}
