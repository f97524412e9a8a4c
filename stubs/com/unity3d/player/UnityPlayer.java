package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player class (Unity is the host program, not served by any registry):
 * Unity sets currentActivity to the game's activity before any plug-in call.
 */
public class UnityPlayer {
	public static Activity currentActivity;
}
