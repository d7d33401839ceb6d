/* Stand-in for the Exchanger ad SDK, an ad service that is not rebuilt here: it shows no ad. */
package com.cyvenor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class Exchanger {
	/** The cause given to onShowNotPossible while no start with an application code has run. */
	public static final int CAUSE_NOT_STARTED = 1;
	/** The reason given to onDismiss: the viewer closed the ad. */
	public static final int REASON_CLOSED = 0;

	private static String applicationCode;

	public static void start(Activity activity, String applicationCode, boolean debugMode) {
		Log.d("Exchanger", "start " + applicationCode + " " + debugMode);
		Exchanger.applicationCode = applicationCode;
	}

	public static void showFullScreen(Activity activity, ExchangerListener listener, boolean canReplayAd) {
		show("showFullScreen", activity, listener);
	}

	public static void showFinishScreen(Activity activity, ExchangerListener listener, boolean canReplayAd) {
		show("showFinishScreen", activity, listener);
	}

	public static void showPrelude(Activity activity, ExchangerListener listener, ExchangerPreludeConfig config) {
		show("showPrelude " + (config != null ? config.values : "no config"), activity, listener);
	}

	/** Answers the listener, if any, on the main thread: a shown and dismissed ad once started. */
	private static void show(String what, final Activity activity, final ExchangerListener listener) {
		final boolean started = !TextUtils.isEmpty(applicationCode);
		Log.d("Exchanger", what + (started ? "" : " not started"));
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (started) {
					listener.onStartWaiting(activity);
					listener.onShow(activity);
					listener.onDismiss(activity, REASON_CLOSED);
				} else {
					listener.onShowNotPossible(activity, CAUSE_NOT_STARTED);
				}
			}
		});
	}
}
