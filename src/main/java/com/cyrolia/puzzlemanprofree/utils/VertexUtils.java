/*
 * Builds direct, native-order vertex buffers for one quad, either as floats or as shorts. The four
 * corners are laid out for a GL_TRIANGLE_STRIP draw of 4 vertices: bottom-left, bottom-right,
 * top-left, top-right. Both variants fill a shared static scratch array first and then copy it
 * into a newly allocated buffer. The same array is reused on every call.
 */
package com.cyrolia.puzzlemanprofree.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class VertexUtils 
{
	/**
	 * Scratch arrays shared by all calls. The buffers returned by the methods hold their own
	 * copies of the values.
	 */
	private static float[] verticesFloat = new float[8];
	private static short[] verticesShort = new short[8];
	
	public static FloatBuffer getFloatBuffer(CGRect rect)
	{
		verticesFloat[0] = rect.originX;
		verticesFloat[1] = rect.originY;
		verticesFloat[2] = rect.originX + rect.sizeX;
		verticesFloat[3] = rect.originY;
		verticesFloat[4] = rect.originX;
		verticesFloat[5] = rect.originY + rect.sizeY;
		verticesFloat[6] = rect.originX + rect.sizeX;
		verticesFloat[7] = rect.originY + rect.sizeY;
		// OpenGL vertex pointers need direct buffers in the device's byte order. A float takes 4
		// bytes, so the 8 coordinates need 32 bytes.
		ByteBuffer vbb = ByteBuffer.allocateDirect(verticesFloat.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(verticesFloat);
		// Rewinding to 0 makes GL read the vertices from the first coordinate.
		vertexBuffer.position(0); 
		return vertexBuffer;
	}
	
	public static ShortBuffer getShortBuffer(CGRect rect)
	{
		// The cast to short drops any fraction, so 10.7 becomes 10.
		verticesShort[0] = (short)rect.originX;
		verticesShort[1] = (short)rect.originY;
		verticesShort[2] = (short)(rect.originX + rect.sizeX);
		verticesShort[3] = (short)rect.originY;
		verticesShort[4] = (short)rect.originX;
		verticesShort[5] = (short)(rect.originY + rect.sizeY);
		verticesShort[6] = (short)(rect.originX + rect.sizeX);
		verticesShort[7] = (short)(rect.originY + rect.sizeY);
		ByteBuffer vbb = ByteBuffer.allocateDirect(verticesShort.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		ShortBuffer vertexBuffer = vbb.asShortBuffer();
		vertexBuffer.put(verticesShort);
		vertexBuffer.position(0); 
		return vertexBuffer;
	}
	
	/**
	 * The corners are taken in the order given, so the caller must pass them in strip order for a
	 * filled quad.
	 */
	public static ShortBuffer getShortBuffer(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3)
	{
		verticesShort[0] = (short)x0;
		verticesShort[1] = (short)y0;
		verticesShort[2] = (short)x1;
		verticesShort[3] = (short)y1;
		verticesShort[4] = (short)x2;
		verticesShort[5] = (short)y2;
		verticesShort[6] = (short)x3;
		verticesShort[7] = (short)y3;
		ByteBuffer vbb = ByteBuffer.allocateDirect(verticesShort.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		ShortBuffer vertexBuffer = vbb.asShortBuffer();
		vertexBuffer.put(verticesShort);
		vertexBuffer.position(0); 
		return vertexBuffer;
	}
	
	public static FloatBuffer getFloatBuffer(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3)
	{
		verticesFloat[0] = x0;
		verticesFloat[1] = y0;
		verticesFloat[2] = x1;
		verticesFloat[3] = y1;
		verticesFloat[4] = x2;
		verticesFloat[5] = y2;
		verticesFloat[6] = x3;
		verticesFloat[7] = y3;
		ByteBuffer vbb = ByteBuffer.allocateDirect(verticesFloat.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(verticesFloat);
		vertexBuffer.position(0); 
		return vertexBuffer;
	}
}
