/* Stand-in for the AdMob SDK, an ad service that is not rebuilt here: it shows and serves no real ads. */
package com.google.ads;

/** What an AdListener is told about: the ad view that loaded or failed. */
public interface Ad {
}
