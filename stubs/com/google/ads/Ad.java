package com.google.ads;

/** Stand-in for the legacy AdMob SDK's Ad (an ad service, not rebuilt): what AdView and InterstitialAd are to a listener. */
public interface Ad {
}
