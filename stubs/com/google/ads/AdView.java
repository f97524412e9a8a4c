package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the legacy AdMob SDK's AdView (an ad service, not rebuilt): a banner of its
 * AdSize, blank until loadAd, which fills it with one solid placeholder colour.
 */
public class AdView extends View implements Ad {
	private final AdSize adSize;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
	}

	public void loadAd(AdRequest request) {
		// No request is made: this paints a fixed colour, where the SDK fetches an ad over the
		// network.
		setBackgroundColor(Color.rgb(66, 133, 244));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize(Math.round(adSize.width * density), widthMeasureSpec),
				resolveSize(Math.round(adSize.height * density), heightMeasureSpec));
	}
}
