package com.google.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the legacy AdMob SDK's InterstitialAd (an ad service, not rebuilt): loadAd answers
 * later on the main looper, and show() puts up a full-screen Dialog of one solid colour.
 */
public class InterstitialAd implements Ad {
	private final Activity activity;
	private final String adUnitId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private boolean ready;

	private final Runnable answer = new Runnable() {
		public void run() {
			if (adUnitId.isEmpty()) {
				listener.onFailedToReceiveAd(InterstitialAd.this, AdRequest.ErrorCode.INVALID_REQUEST);
			} else {
				ready = true;
				listener.onReceiveAd(InterstitialAd.this);
			}
		}
	};

	public InterstitialAd(Activity activity, String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// No network request, unlike the SDK: the answer is posted to the main looper, and an
		// empty ad unit id is the only failure.
		handler.post(answer);
	}

	public void stopLoading() {
		handler.removeCallbacks(answer);
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		ready = false;
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		View ad = new View(activity);
		ad.setBackgroundColor(Color.rgb(255, 152, 0));
		dialog.setContentView(ad);
		dialog.setOnDismissListener(d -> listener.onDismissScreen(this));
		dialog.show();
		listener.onPresentScreen(this);
	}
}
