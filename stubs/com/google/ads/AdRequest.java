package com.google.ads;

/** Stand-in for the legacy AdMob SDK's AdRequest (an ad service, not rebuilt): one request for an ad. */
public class AdRequest {
	public enum ErrorCode {
		/**
		 * Only this code exists here; the SDK also has NO_FILL, NETWORK_ERROR and INTERNAL_ERROR.
		 */
		INVALID_REQUEST
	}
}
