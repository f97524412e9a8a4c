/*
 * Checks the admob banner and the Interstitial against the ad stubs; each test first starts a
 * fresh activity and resets the singleton it uses, so instance(...) builds against that activity.
 * The banner must sit at the bottom of a full-height container and switch between VISIBLE and
 * GONE. The interstitial's load answer is posted to the main looper by the stub. It must show only
 * after idling, only with a non-empty ad unit id and only if it was not hidden first, and
 * cerroBannerMethod must turn true once it closes.
 */
package com.example.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.UnityHost;
import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdmobTest {
	@Test
	public void bannerStandsAtTheBottomAndHidesAndShowsAgain() throws Exception {
		Activity activity = UnityHost.start();
		UnityHost.reset(admob.class);

		admob banner = admob.instance("banner-id");
		shadowOf(Looper.getMainLooper()).idle();

		ViewGroup content = activity.findViewById(android.R.id.content);
		RelativeLayout container = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().height);
		AdView ad = (AdView) container.getChildAt(0);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ad.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		assertEquals(View.VISIBLE, ad.getVisibility());
		// Only the stub's loadAd sets a background, so a non-null background shows that the
		// banner's ad was requested.
		assertNotNull(ad.getBackground());

		banner.hideAdd();
		assertEquals(View.GONE, ad.getVisibility());
		banner.showAdd();
		assertEquals(View.VISIBLE, ad.getVisibility());
	}

	@Test
	public void interstitialShowsOnceArrivedAndTellsWhenClosed() throws Exception {
		UnityHost.start();
		UnityHost.reset(Interstitial.class);
		Interstitial interstitial = Interstitial.instance("interstitial-id");

		interstitial.showAdd();
		// Nothing shows yet: the stub's load answer waits on the main looper until the looper
		// idles.
		assertNull(ShadowDialog.getLatestDialog());
		shadowOf(Looper.getMainLooper()).idle();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		assertFalse(interstitial.cerroBannerMethod());

		ad.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(interstitial.cerroBannerMethod());
	}

	@Test
	public void interstitialShowsNothingWithoutIdOrWhenHidden() throws Exception {
		UnityHost.start();
		UnityHost.reset(Interstitial.class);
		Interstitial interstitial = Interstitial.instance("");
		interstitial.showAdd();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(interstitial.cerroBannerMethod());

		UnityHost.reset(Interstitial.class);
		interstitial = Interstitial.instance("interstitial-id");
		interstitial.showAdd();
		// Calling hideAdd before the looper idles means the pending ad never shows.
		interstitial.hideAdd();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
