/*
 * Places one AdMob banner along the bottom of Unity's current activity and lets callers show or
 * hide it. The private constructor, reached only through the lazily created singleton, posts
 * layout work to the UI thread. That work adds a full-screen RelativeLayout over the existing
 * content, with the banner aligned to its bottom, and requests a first ad. showAdd and hideAdd
 * post the SHOW and HIDE runnables to the same thread, which either load a fresh ad and make the
 * view visible or set it GONE.
 */
package com.example.admob;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.unity3d.player.UnityPlayer;

public class admob {
	private static admob m_instance;
	
	public static String pubID = "";
	private RelativeLayout 	lContainerLayout;
	private AdView 			adView;
	private Activity  activity;
	/**
	 * The publisher ID is stored only when the instance is first created; later arguments are
	 * ignored.
	 */
	public static admob instance(String pubIDAndroid) {
		if (m_instance == null) {
			pubID = pubIDAndroid;
			m_instance = new admob();
		}
		return m_instance;

	}
	private admob(){
		// Captured once, so later show and hide calls target this activity.
		activity = UnityPlayer.currentActivity;
		// View creation runs asynchronously on the UI thread, so adView stays null until this
		// Runnable has executed.
		activity.runOnUiThread(new Runnable() {
		     public void run() {
		    	 lContainerLayout = new RelativeLayout(activity);
		    	 // The container fills the screen so that the bottom rule places the banner at the
		    	 // screen's bottom edge.
		    	 lContainerLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		    	 
		         adView = new AdView(activity, AdSize.BANNER, pubID );
		         
		         // Requests the first ad right away, so the banner appears without a showAdd call.
		         _show();

		         // banner anchored to the bottom of the screen
		         RelativeLayout.LayoutParams lBannerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		         lBannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		         adView.setLayoutParams(lBannerParams);
		         lContainerLayout.addView(adView);
		         // addContentView layers the container over Unity's own view rather than replacing
		         // it.
		         activity.addContentView(lContainerLayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		     }
		});  
	}
	public void hideAdd() {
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
        Log.i("", "corriendo HIDING");
        
        // Hiding only sets GONE and leaves the AdView in its container; errors are logged and
        // swallowed instead of propagating into the UI thread.
        try {
            adView.setVisibility(View.GONE);
        }
        catch (Exception error) {
            Log.i("", "Unexpected error while hiding ad view: "+error);
            error.printStackTrace();
        }
        
        Log.i("", "Ad view hidden.");	
    }
	public void showAdd() {
        activity.runOnUiThread(SHOW);
	}
	/**
	 * Every show issues a new AdRequest, so each showAdd loads a fresh ad before making the view
	 * visible.
	 */
	private void _show() {
        AdRequest request = new AdRequest();

        adView.loadAd(request);
        try {
            adView.setVisibility(View.VISIBLE);
        }
        catch (Exception error) {
            Log.i("", "1111111111111111111111111111111111111111111111111111111111Unexpected error while showing  ad view: "+error);
            error.printStackTrace();
        }
        
        Log.i("", "222222222222222222222222222222222222222222222222222222222222222222Ad view showed.");		
    }
	
}
