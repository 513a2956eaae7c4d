/*
 * Records the application context and the default display's pixel size and density once, when the
 * process starts, and serves them through static getters. The getters return null, zero or false
 * until onCreate has run.
 */
package com.cyrolia.puzzlemanprofree;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class MyApplication extends Application{
	private static Context context;
	private static int DEVICE_WIDTH;
	private static int DEVICE_HEIGHT;
	private static boolean LOW_RES = false;
	
	public void onCreate(){
		super.onCreate();
		context = getApplicationContext();
		
		//SCREEN_RESOLUTION CALCULUS
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		// Only 120 and 160 dpi count as low resolution; a 240 dpi device leaves LOW_RES false.
		if (metrics.densityDpi == 120 || metrics.densityDpi == 160) LOW_RES = true;
		// Read once at launch, so these keep the orientation the device had then.
		DEVICE_WIDTH  = metrics.widthPixels;
		DEVICE_HEIGHT = metrics.heightPixels;
		
		
	}
	
	public static Context getAppContext(){
		return MyApplication.context;
	}
	
	public static int getWidth(){
		return DEVICE_WIDTH;
	}
	
	public static int getHeight(){
		return DEVICE_HEIGHT;
	}
	
	public static boolean isLowRes(){
		return LOW_RES;
	}
}
