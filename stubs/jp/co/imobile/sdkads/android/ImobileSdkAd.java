/* Stand-in for the i-mobile SDK, an ad service that is not rebuilt here: it shows no real interstitial. */
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class ImobileSdkAd {
	private static final Set<String> registered = new HashSet<String>();
	private static final Set<String> started = new HashSet<String>();

	public static void registerSpot(Activity activity, String publisherId, String mediaId, String spotId) {
		Log.d("imobile", "registerSpot " + publisherId + " " + mediaId + " " + spotId);
		registered.add(spotId);
	}

	public static void start(String spotId) {
		Log.d("imobile", "start " + spotId);
		if (registered.contains(spotId)) {
			started.add(spotId);
		}
	}

	/** A started spot's ad stands as shown and closed: the listener hears it on the main thread. */
	public static void showAd(Activity activity, String spotId, final ImobileSdkAdListener listener) {
		if (!started.contains(spotId)) {
			Log.d("imobile", "showAd " + spotId + " not started");
			return;
		}
		Log.d("imobile", "showAd " + spotId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onAdCloseCompleted();
			}
		});
	}
}
