/* Stand-in for the nend SDK, an ad service that is not rebuilt here: it serves no real ads. */
package net.nend.android;

public interface NendAdListener {
	void onReceiveAd(NendAdView view);

	void onFailedToReceiveAd(NendAdView view);

	void onClick(NendAdView view);
}
