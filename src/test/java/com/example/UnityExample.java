/*
 * Runs the plug-in as a Unity game script would, under Robolectric, and prints what each call
 * yields instead of asserting anything. It starts the game activity through UnityHost and reads
 * its inputs from system properties, each with a default. It then drives the banner, the
 * interstitial, the vibrator and the Facebook share and invite in that order, idling the main
 * looper wherever the plug-in's work lands there. The Facebook calls block until the player
 * answers a dialog, so each runs on its own thread while UnityHost answers on this one.
 */
package com.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.example.admob.Interstitial;
import com.example.admob.admob;
import com.example.admob.vibratorService;
import com.example.facebookunity.ShareOnFacebook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part: calls the plug-in as a game script does and prints what each call gives.
 * Inputs: -Dpicture, -Dmessage, -Dname, -Dfriends, -Dms.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnityExample {
	@Test
	public void run() throws Exception {
		Activity activity = UnityHost.start();
		// An empty or absent -Dpicture falls back to a generated 8x8 green PNG in a temp file.
		String picture = System.getProperty("picture", "");
		if (picture.isEmpty()) {
			picture = UnityHost.picture();
		}
		String message = System.getProperty("message", "Score: ");
		String name = System.getProperty("name", "Ana Paz");
		String friends = System.getProperty("friends", "ana,bob");
		// A non-numeric -Dms throws NumberFormatException before any plug-in call is made.
		long ms = Long.parseLong(System.getProperty("ms", "300"));

		admob banner = admob.instance("example-banner");
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The banner is the first child of the last view added to the content frame, the same
		// layout AdmobTest checks.
		View ad = ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
		System.out.println("admob.instance: banner shown " + (ad.getVisibility() == View.VISIBLE));
		banner.hideAdd();
		System.out.println("hideAdd: banner shown " + (ad.getVisibility() == View.VISIBLE));
		banner.showAdd();
		System.out.println("showAdd: banner shown " + (ad.getVisibility() == View.VISIBLE));

		Interstitial interstitial = Interstitial.instance("example-interstitial");
		interstitial.showAdd();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Interstitial.showAdd: ad shown " + ShadowDialog.getLatestDialog().isShowing()
				+ ", cerroBannerMethod " + interstitial.cerroBannerMethod());
		// Backing out closes the ad dialog; idling afterwards lets the close reach the plug-in, so
		// cerroBannerMethod then reads true.
		ShadowDialog.getLatestDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("ad closed: cerroBannerMethod " + interstitial.cerroBannerMethod());

		vibratorService.instance().vibrar(ms);
		System.out.println("vibrar(" + ms + "): vibrated "
				+ shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() + " ms");

		ShareOnFacebook facebook = ShareOnFacebook.instance("example-app");
		String photo = picture;
		Thread call = UnityHost.fromGameThread(() -> facebook.share(photo, message));
		UnityHost.answer(name, AlertDialog.BUTTON_POSITIVE);
		// join waits at most 10 s and does not fail on timeout; the share result may arrive on the
		// main looper after the thread ends, so verResponse is polled until it is non-empty.
		call.join(10000);
		UnityHost.idleUntil(() -> !facebook.verResponse().isEmpty());
		System.out.println("share: verResponse " + facebook.verResponse() + ", obtenerNombre " + facebook.obtenerNombre()
				+ ", posted " + ShadowLog.getLogsForTag("Facebook").stream().map(log -> log.msg).toList());

		call = UnityHost.fromGameThread(facebook::inviteFriends);
		// Friends are typed comma-separated; the stub dialog splits them at the commas and trims
		// each one.
		UnityHost.answer(friends, AlertDialog.BUTTON_POSITIVE);
		call.join(10000);
		System.out.println("inviteFriends: verResponse " + facebook.verResponse());
	}
}
