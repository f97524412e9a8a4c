/*
 * Lazily created singleton that fetches the system Vibrator from Unity's current activity and
 * vibrates it for a given number of milliseconds.
 */
package com.example.admob;

import android.content.Context;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayer;

public class vibratorService {
	private static Vibrator vibrator;
	
	private static vibratorService m_instance;
		
	public static vibratorService instance() {
		if (m_instance == null) {
			m_instance = new vibratorService();
		}
		return m_instance;
	}
	public vibratorService() {
	    vibrator = (Vibrator) UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
	}
	public void vibrar(long milis) {
	    vibrator.vibrate(milis);
	}
}
