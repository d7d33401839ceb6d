/*
 * Custom-event banner adapter that fills a mediated banner with a NendAdView. requestBannerAd
 * reads the spot id and API key from string resources, creates the view with them, registers this
 * object as its listener and stores the mediation listener. The view's receive, failure and click
 * events are then forwarded to that listener. destroy removes the view's listener and clears both
 * fields.
 */
package jp.co.evvatec.oyajikit;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import net.nend.android.NendAdListener;
import net.nend.android.NendAdView;

public class NendAdapter implements CustomEventBanner, NendAdListener {

	private NendAdView adView;
	private CustomEventBannerListener customEventBannerListener;
	private static int instanceCount = 0;
	private int instanceId;
	
	@Override
	public void destroy() {
		Log.d("AdManager", "NendAdapter destroy " + instanceId);
		adView.removeListener();
		adView = null;
		customEventBannerListener = null;
	}

	@Override
	public void requestBannerAd(CustomEventBannerListener listener,
								Activity activity, String label, String serverParameter,
								AdSize adSize, MediationAdRequest mediationAdRequest,
								Object customEventExtra) {
		// The static counter numbers requests across all instances of this class, and the id is
		// used only in log lines.
		instanceId = instanceCount++;
		Log.d("AdManager", "NendAdapter create adView " + instanceId);
		
		Resources res = activity.getResources();
		// The spot id resource is parsed as a decimal int, so a non-numeric value throws
		// NumberFormatException before any view exists.
		adView = new NendAdView(activity,
								Integer.parseInt(res.getString(R.string.nend_spot_id)),
								res.getString(R.string.nend_api_key));
		adView.setListener(this);
		customEventBannerListener = listener;
	}

	@Override
	public void onReceiveAd(NendAdView v) {
		Log.d("AdManager", "\t\tNendAdapter onReceiveAd");
		// The view is paused on success and on failure alike before mediation is notified. Clicks
		// leave it running.
		adView.pause();
		customEventBannerListener.onReceivedAd(adView);
	}

	@Override
	public void onFailedToReceiveAd(NendAdView v) {
		Log.d("AdManager", "\t\tNendAdapter onFailedToReceiveAd");
		adView.pause();
		customEventBannerListener.onFailedToReceiveAd();
	}
	
	@Override
	public void onClick(NendAdView v) {
		Log.d("AdManager", "\t\tNendAdapter onClick");
		customEventBannerListener.onClick();
	}
}
