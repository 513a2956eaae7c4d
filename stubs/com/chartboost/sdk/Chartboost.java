// Stand-in for the interstitial SDK: not the real SDK. It logs each interstitial it is asked to show. No network.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
	private static Chartboost INSTANCE;

	public static synchronized Chartboost sharedChartboost() {
		if (INSTANCE == null) INSTANCE = new Chartboost();
		return INSTANCE;
	}

	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
	}

	public void startSession() {
	}

	public void onStart(Activity activity) {
	}

	public void showInterstitial() {
		Log.i("Chartboost", "interstitial");
	}
}
