/*
 * Axis-aligned rectangle stored as origin plus size, with containment tests and conversion to and
 * from Android's RectF.
 */
package com.cyrolia.puzzlemanprofree.utils;

import android.graphics.RectF;

public class CGRect
{
	public float originX;
	public float originY;
	public float sizeX;
	public float sizeY;
	
	public CGRect(){
		this(0,0,0,0);
	}
	public CGRect(CGRect r){
		this.originX = r.originX;
		this.originY = r.originY;
		this.sizeX = r.sizeX;
		this.sizeY = r.sizeY;
	}
	
	public CGRect(float originX, float originY, float sizeX, float sizeY){
		this.originX = originX;
		this.originY = originY;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
	}
	
	public CGRect(double originX, double originY, double sizeX, double sizeY){
		this.originX = (float)originX;
		this.originY = (float)originY;
		this.sizeX = (float)sizeX;
		this.sizeY = (float)sizeY;
	}
	
	/**
	 * originY comes from bottom and the height is top − bottom, so the rectangle is read with y
	 * growing upward.
	 */
	public CGRect(RectF p){
		originX = p.left;
		originY = p.bottom;
		sizeX = p.right - p.left;
		sizeY = p.top - p.bottom;
	}
	
	public RectF getRectF(){
		// originY goes into RectF's top and originY + sizeY into bottom.
		return new RectF(originX, originY, originX+sizeX, originY+sizeY);
	}
	
	public boolean containsPoint(float px, float py){
		// Points on an edge count as inside.
		if(px < originX || py < originY ||
			px > originX + sizeX || py > originY + sizeY)
			return false;
		return true;
	}
	
	public boolean containsPoint(float px, float py, float margin){
		// The margin widens the rectangle by that amount on every side. A negative margin shrinks
		// it.
		if(px < originX - margin || py < originY - margin||
			px > originX + sizeX + margin || py > originY + sizeY + margin )
			return false;
		return true;
	}
	
	public boolean containsRect( CGRect r ){
		// A rectangle that touches the edges, or is identical to this one, still counts as
		// contained.
		if(r.originX < originX || r.originY < originY ||
			r.originX + r.sizeX > originX + sizeX || r.originY + r.sizeY > originY + sizeY )
			return false;
		return true;
	}
	
	public boolean containsRect( float ox, float oy, float sx, float sy ){
		if(ox < originX || oy < originY ||
			ox + sx > originX + sizeX || oy + sy > originY + sizeY )
			return false;
		return true;
	}
	
	public void setValues(float originX, float originY, float sizeX, float sizeY){
		this.originX = originX;
		this.originY = originY;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
	}
	
	public CGRect clone(){
		return new CGRect(originX, originY, sizeX, sizeY);
	}
	
	public String toString(){
		return "otigin:(" + originX + "," + originY + "   size:(" + sizeX + "," + sizeY + ")";
	}
}
