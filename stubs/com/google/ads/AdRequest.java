/* Stand-in for the AdMob SDK, an ad service that is not rebuilt here: it shows and serves no real ads. */
package com.google.ads;

/** One request for an ad; this stand-in's requests carry no targeting. */
public class AdRequest {
	public enum ErrorCode {
		/**
		 * Only INVALID_REQUEST, unlike AdMob, which also has NO_FILL, NETWORK_ERROR and
		 * INTERNAL_ERROR.
		 */
		INVALID_REQUEST
	}
}
