/* Stand-in for the i-mobile SDK, an ad service that is not rebuilt here: it shows no real interstitial. */
package jp.co.imobile.sdkads.android;

public interface ImobileSdkAdListener {
	void onAdCloseCompleted();
}
