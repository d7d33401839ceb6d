/*
 * Custom-event banner adapter that serves a mediated banner from an AdlantisView. requestBannerAd
 * creates the view, sets the publisher id from resources, adds this object as a request listener
 * and stores the mediation listener. It issues no explicit request itself. Receive, failure and
 * touch events are forwarded to that listener as received, failed and click. destroy removes the
 * listener registration and clears both fields.
 */
package jp.co.evvatec.oyajikit;

import android.app.Activity;
import android.util.Log;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import jp.adlantis.android.AdRequestListener;
import jp.adlantis.android.AdRequestNotifier;
import jp.adlantis.android.AdlantisView;

public class AdLantisAdapter implements CustomEventBanner, AdRequestListener {

	private AdlantisView adView;
	private CustomEventBannerListener customEventBannerListener;
	private static int instanceCount = 0;
	private int instanceId;
	
	@Override
	public void destroy() {
		Log.d("AdManager", "AdLantisAdapter destroy " + instanceId);
		adView.removeRequestListener(this);
		adView = null;
		customEventBannerListener = null;
	}

	@Override
	public void requestBannerAd(CustomEventBannerListener listener,
								Activity activity, String label, String serverParameter,
								AdSize adSize, MediationAdRequest mediationAdRequest,
								Object customEventExtra) {
		instanceId = instanceCount++;
		Log.d("AdManager", "AdLantisAdapter create adView " + instanceId);

		adView = new AdlantisView(activity);
		adView.setPublisherID(activity.getResources().getString(R.string.adlantis_publisher_id));
		adView.addRequestListener(this);
		customEventBannerListener = listener;
	}

	@Override
	public void onReceiveAd(AdRequestNotifier arg) {
		Log.d("AdManager", "\t\tAdLantisAdapter onReceiveAd");
		// Mediation receives the adapter's own AdlantisView, not the notifier passed in as the
		// argument.
		customEventBannerListener.onReceivedAd(adView);
	}

	@Override
	public void onFailedToReceiveAd(AdRequestNotifier arg) {
		Log.d("AdManager", "\t\tAdLantisAdapter onFailedToReceiveAd");
		customEventBannerListener.onFailedToReceiveAd();
	}

	@Override
	public void onTouchAd(AdRequestNotifier arg) {
		Log.d("AdManager", "\t\tAdLantisAdapter onTouchAd " + instanceId);
		customEventBannerListener.onClick();
	}
}
