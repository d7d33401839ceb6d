/*
 * Stand-in for the Unity engine's player (not the engine): it runs no game and draws no scene.
 * Each call logs one line, its name and values, under the tag "Unity", so that a run can read
 * what reached the engine and, through UnitySendMessage, the game's scripts.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

public class UnityPlayer {
	private static final String TAG = "Unity";

	/** The activity that hosts the player; the game's Java calls run on it. */
	public static Activity currentActivity;

	private final Bundle settings = new Bundle();
	private final View view;

	public UnityPlayer(ContextWrapper context) {
		if (context instanceof Activity) {
			currentActivity = (Activity) context;
		}
		view = new View(context);
		// The engine's surface: a plain dark green that shows where the game would draw.
		view.setBackgroundColor(Color.rgb(0, 80, 40));
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		Log.d(TAG, "UnityPlayer " + context.getClass().getName());
	}

	/** The player settings of the build; this stand-in has none, so the callers' defaults apply. */
	public Bundle getSettings() {
		return settings;
	}

	public void init(int glesMode, boolean trueColor8888) {
		Log.d(TAG, "init " + glesMode + " " + trueColor8888);
	}

	public View getView() {
		return view;
	}

	public void pause() {
		Log.d(TAG, "pause");
	}

	public void resume() {
		Log.d(TAG, "resume");
	}

	public void quit() {
		Log.d(TAG, "quit");
	}

	public void configurationChanged(Configuration newConfig) {
		Log.d(TAG, "configurationChanged " + newConfig.orientation);
	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.d(TAG, "windowFocusChanged " + hasFocus);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG, "onKeyDown " + keyCode);
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.d(TAG, "onKeyUp " + keyCode);
		return true;
	}

	public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
		Log.d(TAG, "onKeyMultiple " + keyCode + " " + count);
		return true;
	}

	/** Delivers a message to a method of a game object in the game's scripts. */
	public static void UnitySendMessage(String obj, String method, String msg) {
		// Only logs, unlike Unity, which calls the method on the named game object.
		Log.d(TAG, "UnitySendMessage " + obj + " " + method + " " + msg);
	}
}
