/*
 * Wraps an AdMob interstitial as a lazily created singleton reachable from Unity. showAdd moves to
 * the UI thread of Unity's current activity, builds a new interstitial for the stored publisher ID
 * and requests an ad. The listener shows the ad once it is received, and the dismiss callback sets
 * a flag that callers poll through cerroBannerMethod. hideAdd posts a stop-loading call to the UI
 * thread and depends on the activity and ad set by an earlier showAdd.
 */
package com.example.admob;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

public class Interstitial {
	private static Interstitial m_instance;
	
	public static String pubID = "";
	private RelativeLayout 	lContainerLayout;
	private InterstitialAd interstitialAd;
	private Activity  activity;
	/**
	 * Only the first call stores the publisher ID; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static Interstitial instance(String pubIDAndroid) {
		if (m_instance == null) {
			pubID = pubIDAndroid;
			m_instance = new Interstitial();
		}
		return m_instance;

	}
	public void showAdd() {
		// Re-read on every call, so the ad attaches to whichever activity Unity currently has.
		activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
		     public void run() {
		    	 // Each call builds a fresh interstitial and replaces the reference that _show and
		    	 // _hide use.
		    	 interstitialAd= new InterstitialAd(activity, pubID);
		    	 AdRequest request = new AdRequest();
		          
		          interstitialAd.loadAd(request);
		          interstitialAd.setAdListener(new AdListener() {
		              public void onReceiveAd(Ad ad)
		              {
		            	  llegoBanner=true;
		            	  Log.i("", "5555555555555555555555555555555555555555555555555");
		            	  // Shows only after a successful receive, and _show still checks
		            	  // readiness first.
		            	  _show();
		              }

		              public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode)
		              {
		            	  Log.i("", "22222222222222222222222222222222222222222222222222");
		              }

		              public void onPresentScreen(Ad ad)
		              {
		            	  Log.i("", "44444444444444444444444444444444444444444444444444");
		              }

		              public void onDismissScreen(Ad ad)
		              {
		            	  // Nothing in this class resets this flag, so cerroBannerMethod keeps
		            	  // returning true after the first dismissal.
		            	  cerroBanner=true;
		            	  Log.i("", "11111111111111111111111111111111111111111111111111");
		              }

		              public void onLeaveApplication(Ad ad)
		              {
		            	  Log.i("", "33333333333333333333333333333333333333333333333333");
		              }
		          });
		     }
		});  
	}
		
	private boolean llegoBanner=false;
	private boolean cerroBanner=false;
	public boolean cerroBannerMethod()
	{
		return cerroBanner;
	}

	/**
	 * Returns true when the ad was ready and show was called, and false otherwise.
	 */
	private boolean _show()
	{
		Log.i("","-----------------------------------------------------------------------------");
		if (interstitialAd.isReady()){
			Log.i("","!!!!!!!!!!!!!!!!!!!!!!!!!16666666666666666666666666666666666!!!!!!!!!!!!!");
            interstitialAd.show();
            return true;
         }
		return false;
	}
	public void hideAdd() {
        // showAdd must have run first, since both activity and interstitialAd are assigned there.
        activity.runOnUiThread(HIDE);
	}
	private Runnable HIDE = new Runnable() {
        public void run() {
            _hide();
        }
    };
	private Runnable SHOW = new Runnable() {
        public void run() {
            _show();
        }
    };
    private void _hide() {
    	interstitialAd.stopLoading();
    }
	
}
