/*
 * Checks that vibrar asks the activity's system Vibrator, whose Robolectric shadow records the
 * duration, for exactly the milliseconds given.
 */
package com.example.admob;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.example.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VibratorServiceTest {
	@Test
	public void vibrarVibratesForTheGivenMilliseconds() throws Exception {
		Context activity = UnityHost.start();
		// Resetting rebuilds the singleton against this test's activity.
		UnityHost.reset(vibratorService.class);

		vibratorService.instance().vibrar(300);

		assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}
}
