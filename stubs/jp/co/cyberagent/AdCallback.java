/* Stand-in for the AMoAd SDK, an ad service that is not rebuilt here: it serves no real ads. */
package jp.co.cyberagent;

public interface AdCallback {
	void didReceiveAd();

	void didReceiveEmptyAd();

	void didFailToReceiveAdWithError();
}
