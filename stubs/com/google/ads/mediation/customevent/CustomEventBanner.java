/* Stand-in for the AdMob SDK, an ad service that is not rebuilt here: it shows and serves no real ads. */
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;

/** A mediation banner adapter: the mediation loads it by class name and calls these. */
public interface CustomEventBanner {
	void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label,
			String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest,
			Object customEventExtra);

	void destroy();
}
