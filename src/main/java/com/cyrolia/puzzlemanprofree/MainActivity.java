/*
 * Hosts the game in one activity: onCreate puts MySurfaceView and a bottom-centred banner ad in a
 * RelativeLayout and starts the interstitial SDK. The lifecycle callbacks pass pause and resume on
 * to the surface view and to ControladorPantalles. onActivityResult only records flags for request
 * codes 1 and 2. The platform delivers results before onResume, so onResume reads those flags and
 * picks the screen to show.
 */
package com.cyrolia.puzzlemanprofree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.cyrolia.puzzlemanprofree.pantalles.MySurfaceView;

import java.io.File;

/**
 * The handler below is created with the activity, so it runs on the main thread; showAds, hideAds
 * and showChartboost post to it and can be called from any thread.
 */
public class MainActivity extends Activity {
	
	MySurfaceView glSurfaceView;
	/**
	 * Set for request code 1 whatever the result; nothing in this class clears it, so each later
	 * onResume reapplies the create-puzzle screen.
	 */
	public boolean startedFromGallery = false;
	/**
	 * True only when request 1 came back with RESULT_OK.
	 */
	public boolean imageReturned = false;
	/**
	 * Set for request code 2 whatever the result, and reset by the next onResume after it switches
	 * screens.
	 */
	public boolean startedFromShare = false; 

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout layout = new RelativeLayout(this);
		
		glSurfaceView = new MySurfaceView(this);
		
		adView = new AdView(this, AdSize.BANNER, AD_UNIT_ID);
		
		AdRequest adRequest = new AdRequest();   
		adView.loadAd(adRequest);
		
		
		chartboost = Chartboost.sharedChartboost();
		String appId = "YOUR_CHARTBOOST_APP_ID";
		String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
		chartboost.onCreate(this, appId, appSignature, null);


		// Children draw in the order they are added, so the ad view, added after the surface view,
		// draws on top of it.
		layout.addView(glSurfaceView);
		
		RelativeLayout.LayoutParams adParams = 
			    new RelativeLayout.LayoutParams(
			        RelativeLayout.LayoutParams.WRAP_CONTENT, 
			        RelativeLayout.LayoutParams.WRAP_CONTENT);
			
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL); 
		 
		layout.addView(adView, adParams);
		
		setContentView(layout);
	}
	
	public void showAds()
	{
		handler.sendEmptyMessage(SHOW_ADS);
	}
	
	public void hideAds()
	{
		handler.sendEmptyMessage(HIDE_ADS);
	}
	
	public void showChartboost()
	{
		handler.sendEmptyMessage(SHOW_CHARTBOOST);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		chartboost.startSession();		
		chartboost.onStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// Saves on every pause, since the process may be killed afterwards without onDestroy
		// running.
		LlistaPuzzles.getInstance().saveAll();
		glSurfaceView.onPause();
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Refreshed on every resume so ControladorPantalles holds the current activity instance.
		ControladorPantalles.getInstance().mainActivity = this;
		glSurfaceView.onResume();
		if (startedFromGallery) ControladorPantalles.getInstance().setPantallaActual(ControladorPantalles.PANTALLA_CREATE_PUZZLE);
		// If both flags are set, the finish screen is the last one applied.
		if (startedFromShare) { startedFromShare = false; ControladorPantalles.getInstance().setPantallaActual(ControladorPantalles.PANTALLA_FINISH_GAME); }
	}
	
	
	@Override
	protected void onDestroy(){
		// Releases the ControladorPantalles instance before System.exit ends the process, so no
		// state from it reaches the next launch.
		ControladorPantalles.destroy();
		System.gc();
		super.onDestroy();
		System.exit(0);
	}
	
	public void onBackPressed() {
		   // A true result from backButton() means the press was handled; only false falls through
		   // to the default behaviour, which finishes the activity.
		   if(! ControladorPantalles.getInstance().backButton()) super.onBackPressed();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
        switch (requestCode) { 
            case 1:
                if(resultCode == RESULT_OK){  
                	startedFromGallery = true;   
                	imageReturned = true;
                }
                else {
                	// A cancelled or failed request 1 deletes newOwnImage.jpg from the external
                	// storage root. It still sets startedFromGallery, so onResume opens the
                	// create-puzzle screen with imageReturned false.
                	File f = new File(Environment.getExternalStorageDirectory()+"/newOwnImage.jpg");
                	f.delete();
                	startedFromGallery = true; 
                	imageReturned = false;
                }
                break;
            case 2:
            	startedFromShare = true;   

        }
    }

	private AdView adView; 
	private Chartboost chartboost;
	private final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    private final int SHOW_ADS = 1;
    private final int HIDE_ADS = 0;
    private final int SHOW_CHARTBOOST = 2;
    
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Code 1 makes the banner visible, code 0 sets it GONE so it takes no layout space,
            // and code 2 requests an interstitial; any other code is ignored.
            switch(msg.what) {
            case SHOW_ADS:
                adView.setVisibility(View.VISIBLE);
                break;
            case HIDE_ADS:
                adView.setVisibility(View.GONE);
                break;
            case SHOW_CHARTBOOST:
            	chartboost.showInterstitial();
                                
            }
        }
    };
}
