/*
 * Helpers that stand in for Unity in the tests. start builds the activity and publishes it through
 * UnityPlayer.currentActivity, which the plug-in reads. reset clears a plug-in singleton, so the
 * next instance(...) builds against the current activity. Blocking plug-in calls go through
 * fromGameThread, while answer, on the test thread, waits through idleUntil for the dialog they
 * raise and then replies to it; idleUntil is the only helper that waits, and it does so by polling
 * the main looper.
 */
package com.example;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Does Unity's part for the tests and the example: the game's activity, its thread and its player. */
public final class UnityHost {
	private UnityHost() {
	}

	/** Builds the game's activity and hands it to the plug-in, as Unity does. */
	public static Activity start() {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		return UnityPlayer.currentActivity;
	}

	/** Drops a plug-in singleton, so that the next instance(...) builds a new one. */
	public static void reset(Class<?> singleton) throws Exception {
		// The class must declare a static field named m_instance; without one, getDeclaredField
		// throws NoSuchFieldException, and if the field is not static, set(null, ...) throws.
		Field instance = singleton.getDeclaredField("m_instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Makes a blocking call from another thread, as a game script does from Unity's own thread. */
	public static Thread fromGameThread(Runnable call) {
		Thread thread = new Thread(call);
		thread.start();
		return thread;
	}

	/** Idles the main looper until the condition holds. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// Runs up to 1000 rounds of idle, check and 10 ms sleep, so about 10 s plus idling time
		// before failing; the looper is idled once even when the condition already holds.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/** Waits for a dialog asking the player, types the text into it and taps the button. */
	public static AlertDialog answer(String text, int button) throws InterruptedException {
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** A small image file of one colour, as a game's screenshot. */
	public static String picture() throws Exception {
		File file = File.createTempFile("picture", ".png");
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}
}
