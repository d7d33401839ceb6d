/* Stand-in for the AdMob SDK, an ad service that is not rebuilt here: it shows and serves no real ads. */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/** A banner: a plain solid shape of the ad size, in AdMob's blue. */
public class AdView extends View implements Ad {
	private final String adUnitId;
	private AdListener listener;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adUnitId = adUnitId;
		float density = activity.getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
		setBackgroundColor(Color.rgb(30, 90, 200));
		Log.d("AdMob", "AdView " + adUnitId);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Answers the listener on the main thread, after this call: an ad when the ad unit id is set. */
	public void loadAd(AdRequest request) {
		Log.d("AdMob", "AdView loadAd " + adUnitId);
		// No ad is fetched: a set id always succeeds, unlike AdMob, which asks its servers.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(adUnitId)) {
					listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.INVALID_REQUEST);
				} else {
					listener.onReceiveAd(AdView.this);
				}
			}
		});
	}

	public void destroy() {
		Log.d("AdMob", "AdView destroy " + adUnitId);
		listener = null;
	}
}
