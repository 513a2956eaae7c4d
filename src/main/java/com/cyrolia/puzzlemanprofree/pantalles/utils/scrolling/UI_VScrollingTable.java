/*
 * Shows a vertical list of puzzle entries inside a fixed band of the screen, with drag scrolling,
 * momentum and a spring back at either end, drawn with OpenGL ES 1.0. setData rebuilds the items
 * and the scroll limits. Each frame the caller is expected to run move, then draw. Touches arrive
 * as actionDown, then any number of actionMove, then actionUp. All of them share the offset,
 * velocity and selected state, and they map the screen y into each item by adding up item heights
 * in list order. A short tap on a free puzzle opens it through the screen controller.
 */
package com.cyrolia.puzzlemanprofree.pantalles.utils.scrolling;

import android.graphics.PointF;
import android.opengl.GLES10;

import com.cyrolia.puzzlemanprofree.ControladorPantalles;
import com.cyrolia.puzzlemanprofree.LlistaPuzzles;
import com.cyrolia.puzzlemanprofree.MyApplication;
import com.cyrolia.puzzlemanprofree.pantalles.utils.UI_rect;
import com.cyrolia.puzzlemanprofree.utils.CGRect;
import com.cyrolia.puzzlemanprofree.utils.Constants;
import com.cyrolia.puzzlemanprofree.utils.PuzzleHdr;
import com.cyrolia.puzzlemanprofree.utils.VertexUtils;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Vector;

public class UI_VScrollingTable{
	CGRect rectTaula;
	UI_rect fondo;
	ArrayList<UI_VScrollingItem> items;
	protected ShortBuffer scrollingVertexBuffer;
	PointF touchedPosition;
	boolean selected;
	boolean possibleTouch;
	
	/**
	 * Value of offset when the drag began; actionMove measures the finger's travel from this
	 * point.
	 */
	float offsetTouched;
	float velocity;
	float lastY;
	/**
	 * Frame counter for the spring back. move raises it, and a drag release or a stop in momentum
	 * resets it.
	 */
	int tempsBouncing;
	int tempsTotalBouncing;
	float posInicialBouncing;
	
	/**
	 * Current scroll position. Valid values run from minOffset to maxOffset, and a drag can push
	 * it past either end by half the finger's overshoot.
	 */
	float offset;
	float minOffset;
	float maxOffset;
	/**
	 * Extra downward shift applied when the content is shorter than the band, so the items fill
	 * the band from its top edge.
	 */
	float offsetExtra;
	
	float scrollingAlpha;
	float tamanyVertical;
	float auxX; 
	float auxY;
	
	/**
	 * The table starts one tenth of the screen height above the bottom.
	 */
	int posicioVertical = (int)(MyApplication.getHeight()/10f);
	UI_rect tableHeader;
	float tamanyItem;
	 
	public UI_VScrollingTable(float header)
	{
		// The band runs from posicioVertical up to the header area, so its height is the screen
		// height minus both of those parts.
		tamanyVertical = MyApplication.getHeight() - header - posicioVertical;
		rectTaula = new CGRect(0,posicioVertical,MyApplication.getWidth(),tamanyVertical);

		fondo = new UI_rect(rectTaula,0.8f,0.8f,0.8f,1f);
		tableHeader = new UI_rect(new CGRect(0,posicioVertical+tamanyVertical,MyApplication.getWidth(), MyApplication.getHeight() - posicioVertical + tamanyVertical) , 0,0,0,1); 
		
		items = new ArrayList<UI_VScrollingItem>();
		touchedPosition = new PointF();
		selected = false;
		velocity = 0;
		tempsTotalBouncing = 20;
		offset = minOffset = offsetExtra = 0;
		
		scrollingVertexBuffer = VertexUtils.getShortBuffer(new CGRect(0, posicioVertical + tamanyVertical - tamanyVertical/25f - tamanyVertical/50f, (MyApplication.getWidth()/maxOffset)*MyApplication.getWidth(),  tamanyVertical/25f)); 
	}
	
	public void updateData()
	{
		for(int i=0; i<items.size(); i++){
			items.get(i).update();
		}
	}
	
	public void setData(Vector<PuzzleHdr> v)
	{		
		int i;
		
		for(i=0; i<items.size(); i++)
		{
			// Each old item's texture is released before the list is cleared.
			UI_VScrollingItem aux = items.get(i);
			aux.imatge.removeTexture();
		}
		items.clear();
		
		for(i=0;i<v.size();i++)
		{
			PuzzleHdr p = v.get(i);
			UI_VScrollingItem aux;
			// Items alternate shades by source index: even entries are white (1,1,1) and odd
			// entries are light grey (0.9).
			if(i%2==0)
				aux = new UI_VScrollingItem(MyApplication.getHeight()/3.5f, 1, 1, 1, p, LlistaPuzzles.getInstance().getPreSelectedCategory() == 4);
			else{	
				aux = new UI_VScrollingItem(MyApplication.getHeight()/3.5f, 0.9f, 0.9f, 0.9f, p, LlistaPuzzles.getInstance().getPreSelectedCategory() == 4);
			}
			// Each item is put at the front of the list, so the list ends up in reverse order of
			// the vector and the last header becomes item 0.
			items.add(0,aux);
		}
		
		// This works out to the total content height minus tamanyVertical. For example, items
		// totalling 1000 in a band of 700 give maxOffset 300.
		maxOffset = getMaxHeight() - MyApplication.getHeight() + (MyApplication.getHeight() - tamanyVertical);
		if(maxOffset < 0) maxOffset = 0;  
		
		if(scrollingVertexBuffer!=null){
			scrollingVertexBuffer.clear();
		}
		
		// A new list starts scrolled to maxOffset.
		offset = maxOffset; 
		if(maxOffset == 0){
			// With items totalling 400 in a band of 700, maxOffset is 0 and offsetExtra is 300.
			offsetExtra = tamanyVertical - getMaxHeight();
		}
		else{
			offsetExtra = 0;
		}
		
		// The scrollbar thumb sits at the right edge. Its height is the band height scaled by the
		// fraction of the content that is visible, so 700 × 700/1000 gives 490.
		scrollingVertexBuffer = VertexUtils.getShortBuffer(new CGRect(MyApplication.getWidth() - MyApplication.getWidth()/30f, posicioVertical, MyApplication.getWidth()/50f, tamanyVertical * (tamanyVertical/getMaxHeight()) ));
		velocity = 0;
	}	
	
	public void draw()
	{
		fondo.draw();
		GLES10.glPushMatrix();
		// posSuperior follows each item's start position in table space. An item is drawn only if
		// that position lies inside the visible range, but the translation still advances for
		// every item so the ones after it land in the right place.
		float posSuperior = -offset;
		GLES10.glTranslatef(0, -offset+offsetExtra, 0);
		
		GLES10.glTranslatef(0, posicioVertical, 0);
		for(int i=0; i<items.size(); i++)
		{	
			if(posSuperior <= posicioVertical+tamanyVertical && posSuperior >= 1-offsetExtra-items.get(i).getHeight())
			items.get(i).draw();
			
			GLES10.glTranslatef(0, items.get(i).getHeight(), 0);
			posSuperior += items.get(i).getHeight();
		}
		GLES10.glPopMatrix();
		
		if(scrollingAlpha != 0.0f)
		{
			GLES10.glDisable(GLES10.GL_TEXTURE_2D);
			GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
			GLES10.glColor4f(0.4f, 0.4f, 0.4f, scrollingAlpha);
			
			if(maxOffset-minOffset!=0){
				// Desplacem la scroll bar //
				GLES10.glTranslatef(0, (offset / (maxOffset-minOffset))*(tamanyVertical -  (tamanyVertical * (tamanyVertical/getMaxHeight()))), 0);
				GLES10.glVertexPointer(2, GLES10.GL_SHORT, 0, scrollingVertexBuffer);
				GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
				GLES10.glTranslatef(0, -(offset / (maxOffset-minOffset))*(tamanyVertical - (tamanyVertical * (tamanyVertical/getMaxHeight()))), 0);
			}
			else{
				GLES10.glVertexPointer(2, GLES10.GL_SHORT, 0, scrollingVertexBuffer);
				GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
			}
			GLES10.glEnable(GLES10.GL_TEXTURE_2D);
			GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
			GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
		
		tableHeader.draw();
	}
	
	public void move()
	{
		float aux,easing;
		// While idle and past an end, offset eases back to that end over tempsTotalBouncing
		// frames. The easing is (1 − cos(πt))/2: it is 0 at t = 0, 0.5 at the halfway frame and 1
		// at the last frame, where offset is snapped exactly onto the limit.
		if(selected==false && offset < minOffset && velocity == 0)
		{
			aux = tempsBouncing/(float)tempsTotalBouncing;
			easing = ((float)(1-Math.sin(aux*Math.PI +(Math.PI/2)))/2);
			offset = posInicialBouncing +  (0 - posInicialBouncing) * easing;
			if(tempsBouncing == tempsTotalBouncing) offset = 0;
			tempsBouncing++;
		}
		else if(selected==false && offset > maxOffset && velocity == 0)
		{
			aux = tempsBouncing/(float)tempsTotalBouncing;
			easing = ((float)(1-Math.sin(aux*Math.PI +(Math.PI/2)))/2);
			offset = posInicialBouncing +  (maxOffset - posInicialBouncing) * easing;
			if(tempsBouncing == tempsTotalBouncing) offset = maxOffset;	
			tempsBouncing++;
		}
		else{ 
			// Momentum keeps scrolling after a release. Speed decays by a factor of 0.9 per frame
			// inside the limits and faster, by 0.7, beyond them.
			if(selected==false && velocity != 0){
				offset += velocity;
				if(offset < minOffset || offset > maxOffset){
					velocity = (float)(velocity*0.7);
				}
				else{
					velocity = (float)(velocity*0.90);
				}
			}		
			// Once speed drops below 0.5 it is set to zero, and the current offset becomes the
			// starting point of any spring back.
			if(Math.abs(velocity) < 0.5) {velocity = 0; posInicialBouncing = offset; tempsBouncing = 0;} 
		}
		// The scrollbar fades by 0.05 per frame whenever nothing is moving.
		if(velocity == 0){ 
			scrollingAlpha -= 0.05;
		}
	}	
	
	public boolean actionDown(float x, float y)
	{
		int i;
		boolean toqueItem=false;
		// actualPos adds each item's height in turn. The value y + posicioVertical − actualPos is
		// the touch position relative to that item.
		float actualPos = (-posicioVertical+offsetExtra-offset);
		
		for(i=0; i<items.size(); i++)
		{ 
			actualPos += items.get(i).getHeight();
			toqueItem |= items.get(i).actionDown(x, y + posicioVertical - actualPos );
		}
		// If an item takes the touch, no drag starts. Otherwise a touch inside the visible band
		// starts a drag that remembers where it began.
		if(toqueItem){ 
			selected=false; 
		}else { 
			this.lastY = y; 
			if(y >= posicioVertical+offsetExtra  && y <= posicioVertical+tamanyVertical){ 
				touchedPosition.x = x; 
				touchedPosition.y = y; 
				selected=true; 
				offsetTouched = offset;
				possibleTouch = true;
				return true; 
			}
			else{
				selected=false; 
			}
		}
		return false;
		
	}
	
	public void actionMove(float x, float y)
	{
		if(selected){
			// The finger's travel from the touch point is applied directly to the offset recorded
			// at touch down.
			offset = offsetTouched - (y-touchedPosition.y);		
			if(offset < minOffset){
				// minOffset is 0 here, so this halves an overshoot below the top.
				offset = (float)(offset * 0.5);
			}
			if(offset > maxOffset){
				// An overshoot past maxOffset is also halved, giving a rubber-band feel at both
				// ends.
				float dif = offset - maxOffset;
				offset = maxOffset + dif/2;
			}
			
			if((lastY - y) != 0){
				// The change since the last event becomes the release velocity, halved while out
				// of bounds. A move with no change keeps the previous velocity.
				velocity = lastY - y;
				if(offset < minOffset || offset > maxOffset){
					velocity = (float)(velocity*0.5);
				}
			}
			lastY = y;
			if(Math.abs(velocity) < 0.05) velocity = 0;
			
			scrollingAlpha = 0.6f;
			
			
			if(possibleTouch){
				auxX = touchedPosition.x - x;
				auxY = touchedPosition.y - y;
				// Once the finger strays more than 10 units from the touch point, the gesture is
				// no longer treated as a tap.
				if(Math.sqrt(auxX*auxX + auxY*auxY)>10){
					possibleTouch = false;
				}
			}
		}
	}
	
	
	public Object actionUp(float x, float y)
	{
		int i;
		PuzzleHdr obj;
		obj = null;
		float actualPos = (-posicioVertical+offsetExtra-offset);
		
		// If several items return an object, the last one in list order wins.
		for(i=0; i<items.size(); i++)
		{
			actualPos += items.get(i).getHeight();
			Object aux = items.get(i).actionUp(x, y + posicioVertical - actualPos);
			if(aux != null) obj = (PuzzleHdr) aux;
		}
		if(obj != null){
			selected=false; tempsBouncing = 0; posInicialBouncing = offset; possibleTouch = false;
		}			
		else{
			selected=false; tempsBouncing = 0; posInicialBouncing = offset;
			// A tap that no item handled selects the item whose height band contains y. Only free
			// puzzles open: the selection and category are stored, the game type is set to 0, and
			// the screen switches to the continue-puzzle screen.
			if(possibleTouch){
				actualPos = (-posicioVertical+offsetExtra-offset);
				for(i=0; i<items.size(); i++)
				{
					actualPos += items.get(i).getHeight();
					if((y + posicioVertical - actualPos >=0) && (y + posicioVertical - actualPos <= items.get(i).getHeight())){
						possibleTouch = false;
						
						// Hem d'anar a generar el puzzle//
						obj = items.get(i).getObject();
						if(obj.isFree())
						{
							LlistaPuzzles.getInstance().setSelectedPuzzle(obj);
							LlistaPuzzles.getInstance().setCategory();		
							ControladorPantalles.getInstance().tipusPartida = 0;
							ControladorPantalles.getInstance().setPantallaActual(Constants.PANTALLA_CONTINUAR_PUZZLE);
							
							ControladorPantalles.getInstance().showChartboost();
						}
					}
				}
			}
			possibleTouch = false;
			// This branch always returns null, even after a tap has opened a puzzle.
			obj = null;
		}
		return obj;
	}
	
	/**
	 * Total content height. It is 0 for an empty list.
	 */
	private float getMaxHeight(){
		float res = 0;
		for(int i=0; i<items.size(); i++){
			res += items.get(i).getHeight(); 
		}
		return res;
	}
}
