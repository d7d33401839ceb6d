/*
 * Custom-event banner adapter that lets the Google Ads mediation layer fill a banner with an
 * AMoAdView. requestBannerAd builds the view, sets its sid from resources, registers this object
 * as its AdCallback, starts a fresh request and stores the mediation listener. The callbacks then
 * report success or failure to that listener. destroy detaches the callback and drops both
 * references.
 */
package jp.co.evvatec.oyajikit;

import android.app.Activity;
import android.util.Log;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import jp.co.cyberagent.AMoAdView;
import jp.co.cyberagent.AdCallback;

public class AMoAdAdapter implements CustomEventBanner, AdCallback {
	private AMoAdView adView;
	private CustomEventBannerListener customEventBannerListener;
	private static int instanceCount = 0;
	private int instanceId;
	
	@Override
	public void destroy() {
		Log.d("AdManager", "AMoAdAdapter destroy " + instanceId);
		adView.setCallback(null);
		adView = null;
		customEventBannerListener = null;
	}

	@Override
	public void requestBannerAd(CustomEventBannerListener listener,
								Activity activity, String label, String serverParameter,
								AdSize adSize, MediationAdRequest mediationAdRequest,
								Object customEventExtra) {
		// instanceCount is shared by every adapter of this class, so requests are numbered in
		// order (0, then 1, and so on). The ids only tag log lines.
		instanceId = instanceCount++;
		Log.d("AdManager", "AMoAdAdapter create adView " + instanceId);
		
		adView = new AMoAdView(activity);
		adView.setSid(activity.getResources().getString(R.string.amoad_sid));
		adView.setCallback(this);
		adView.requestFreshAd();
		customEventBannerListener = listener;
	}

	@Override
	public void didReceiveAd() {
		Log.d("AdManager", "\t\tAMoAdAdapter didReceiveAd");
		// Rotation is stopped on success and on both failure paths before mediation is told the
		// result.
		adView.stopRotation();
		customEventBannerListener.onReceivedAd(adView);
	}

	@Override
	public void didReceiveEmptyAd() {
		Log.d("AdManager", "\t\tAMoAdAdapter didReceiveEmptyAd");
		adView.stopRotation();
		customEventBannerListener.onFailedToReceiveAd();
	}
	
	@Override
	public void didFailToReceiveAdWithError() {
		Log.d("AdManager", "\t\tAMoAdAdapter didFailToReceiveAdWithError");
		adView.stopRotation();
		customEventBannerListener.onFailedToReceiveAd();
	}
}
