/*
 * Builds a horizontal bar of five labelled tab buttons over a filled background rectangle and
 * passes touches to them. A press marks the button under the finger; the matching release returns
 * that button's index. The caller can then highlight it through selectButton, which clears every
 * other button first.
 */
package com.cyrolia.puzzlemanprofree.pantalles.utils;

import com.cyrolia.puzzlemanprofree.MyApplication;
import com.cyrolia.puzzlemanprofree.utils.CGRect;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class UI_tabBar {
	private Vector<UI_tabBar_Button> buttons;
	private UI_rect fondo;
	private CGRect bounds;
	
	public UI_tabBar (CGRect _bounds, float _r, float _g, float _b, float _a) {
		
		bounds = _bounds;		
		// Splits the screen width into 51 units: five 9-unit buttons with 1-unit gaps and margins
		// fill it exactly (5×9 + 6 = 51). Button y offsets start at 0, not at the bounds origin.
		float size = MyApplication.getWidth()/51f;
		
		buttons = new Vector<UI_tabBar_Button>();
		
		buttons.add(new UI_tabBar_Button( new CGRect(size, bounds.sizeY*0.1,9*size, bounds.sizeY*0.8),"I"));
		
		buttons.add(new UI_tabBar_Button( new CGRect(size*11, bounds.sizeY*0.1, 9*size, bounds.sizeY*0.8),"II"));
		
		buttons.add(new UI_tabBar_Button( new CGRect(size*21, bounds.sizeY*0.1, 9*size, bounds.sizeY*0.8),"III"));
		
		buttons.add(new UI_tabBar_Button( new CGRect(size*31, bounds.sizeY*0.1, 9*size, bounds.sizeY*0.8),"IV"));
		
		buttons.add(new UI_tabBar_Button( new CGRect(size*41, bounds.sizeY*0.1, 9*size, bounds.sizeY*0.8),"&"));
		
		fondo = new UI_rect(_bounds,_r,_g,_b,_a);
		
	}
	
	public void selectButton(int idCategory){
		for (int i = 0; i < buttons.size(); i++)
			buttons.elementAt(i).unSelect();
		
		// An idCategory outside 0–4 makes elementAt throw.
		buttons.elementAt(idCategory).select();
	}
	
	public void draw(){
		fondo.draw();
		
		for (int i = 0; i < buttons.size(); i++){
			buttons.elementAt(i).draw();
		}
	}
	
	public boolean actionDown(float x, float y){
		for (int i = 0; i < buttons.size(); i++){
			buttons.elementAt(i).actionDown(x,y);
		}
		
		// Reports the press as unhandled even when a button was hit.
		return false;
	}
	
	
	
	public int actionUp(float x, float y) {
		for (int i = 0; i < buttons.size(); i++){
			if (buttons.elementAt(i).actionUp(x,y)) return i;
		}
		
		// -1 means the release landed on the bar but not on a button; -2 means it landed outside
		// the bar.
		if (bounds.containsPoint(x,y)) return -1;
		
		return -2;
	}
	
	public void loadTextures(GL10 gl){
		
	}

}
