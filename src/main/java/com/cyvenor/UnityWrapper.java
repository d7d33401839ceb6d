/*
 * Bridges calls from Unity script code to the Exchanger SDK and sends the SDK's listener events
 * back to Unity. Each static method reads UnityPlayer.currentActivity at call time and forwards to
 * the matching Exchanger method. The show methods create a fresh UnityExchangerListener only when
 * needsListener is true and pass null otherwise. Every listener callback sends a Unity message to
 * the game object named in the shared static handlerName, so setHandlerName must run before any
 * show call whose events should reach script code.
 */
package com.cyvenor;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class UnityWrapper {
	
	public static final String LOG_TAG = "ExchangerSDK_Unity";
	public static final String WRAPPER_VERSION = "1.0.3";
	
	private static final String HANDLER_LISTENER_START_WAITING = "ExchangerListenerOnStartWaiting";
	private static final String HANDLER_LISTENER_SHOW_NOT_POSSIBLE = "ExchangerListenerOnShowNotPossible";
	private static final String HANDLER_LISTENER_SHOW = "ExchangerListenerOnShow";
	private static final String HANDLER_LISTENER_DISMISS = "ExchangerListenerOnDismiss";

	/**
	 * Every UnityExchangerListener callback reads this when it fires, not when the listener is
	 * created, so a later setHandlerName call also redirects events from listeners that already
	 * exist.
	 */
	private static String handlerName = "";

	public static void setHandlerName(String objName) {
		Log.d(LOG_TAG, "call setHandlerName(" + objName + ")");
		handlerName = objName;
	}
	
	public static void start(String applicationCode, boolean debugMode) {
		Log.d(LOG_TAG, "call UnityWrapper.start(" + applicationCode + ", " + debugMode + ")");
		Activity activity = UnityPlayer.currentActivity;
		Exchanger.start(activity, applicationCode, debugMode);
	}
	
	public static void showFullScreen(boolean needsListener, boolean canReplayAd) {
		Log.d(LOG_TAG, "call UnityWrapper.showFullScreen(" + needsListener + ")");
		
		Activity activity = UnityPlayer.currentActivity;
		ExchangerListener listener = null;
		if (needsListener) {
			listener = new UnityExchangerListener();
		}
		
		Exchanger.showFullScreen(activity, listener, canReplayAd);
	}

	public static void showFinishScreen(boolean needsListener, boolean canReplayAd) {
		Log.d(LOG_TAG, "call UnityWrapper.showFinishScreen(" + needsListener + ")");
		
		Activity activity = UnityPlayer.currentActivity;
		ExchangerListener listener = null;
		if (needsListener) {
			listener = new UnityExchangerListener();
		}
		
		Exchanger.showFinishScreen(activity, listener, canReplayAd);
	}
	
	public static void showPrelude(boolean needsListener, String withConfigJsonString) {
		Log.d(LOG_TAG, "call UnityWrapper.showPrelude(" + needsListener + ", " + withConfigJsonString + ")");
		
		Activity activity = UnityPlayer.currentActivity;
		ExchangerListener listener = null;
		if (needsListener) {
			listener = new UnityExchangerListener();
		}
		// The config is built from the raw JSON text handed over from script code, then passed to
		// Exchanger together with the listener, which may be null.
		ExchangerPreludeConfig config = ExchangerPreludeConfig.buildFromJSONString(withConfigJsonString);
		Exchanger.showPrelude(activity, listener, config);
	}
	
	/**
	 * Turns each Exchanger event into one UnitySendMessage call, and the Unity method name
	 * identifies the event. onShowNotPossible and onDismiss pass their int as decimal text, so a
	 * cause of 3 arrives as "3". onStartWaiting and onShow send no data text.
	 */
	static class UnityExchangerListener implements ExchangerListener {
		
		@Override
		public void onStartWaiting(Activity act) {
			Log.d(LOG_TAG, "ExchangerListener onStartWaiting");
			UnityPlayer.UnitySendMessage(handlerName, HANDLER_LISTENER_START_WAITING, "");	
		}

		@Override
		public void onShowNotPossible(Activity act, int cause) {
			Log.d(LOG_TAG, "ExchangerListener onShowNotPossible " + cause);
			UnityPlayer.UnitySendMessage(handlerName, HANDLER_LISTENER_SHOW_NOT_POSSIBLE, String.valueOf(cause));	
		}

		@Override
		public void onShow(Activity act) {
			Log.d(LOG_TAG, "ExchangerListener onShow");
			UnityPlayer.UnitySendMessage(handlerName, HANDLER_LISTENER_SHOW, "");	
		}

		@Override
		public void onDismiss(Activity act, int reason) {
			Log.d(LOG_TAG, "ExchangerListener onDismiss");
			UnityPlayer.UnitySendMessage(handlerName, HANDLER_LISTENER_DISMISS, String.valueOf(reason));
		}
	}
}
