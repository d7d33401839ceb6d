/* Stand-in for the AdLantis SDK, an ad service that is not rebuilt here: it serves no real ads. */
package jp.adlantis.android;

public interface AdRequestListener {
	void onReceiveAd(AdRequestNotifier notifier);

	void onFailedToReceiveAd(AdRequestNotifier notifier);

	void onTouchAd(AdRequestNotifier notifier);
}
