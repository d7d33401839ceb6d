/* Stand-in for the AdMob SDK, an ad service that is not rebuilt here: it shows and serves no real ads. */
package com.google.ads.mediation.customevent;

import android.view.View;

/** The mediation's side: an adapter reports its network's answers here. */
public interface CustomEventBannerListener {
	void onReceivedAd(View view);

	void onFailedToReceiveAd();

	void onClick();
}
