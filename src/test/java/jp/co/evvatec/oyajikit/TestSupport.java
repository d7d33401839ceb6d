/*
 * Helpers for Robolectric tests of the player's host: they read the log that ShadowLog captured,
 * run posted main-looper work, replace two singletons by reflection, and check one activity's
 * hosting of the player. sentToGame builds on log("Unity") and keeps only the UnitySendMessage
 * lines, so it sees just what was logged since the last ShadowLog.clear.
 */
package jp.co.evvatec.oyajikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class TestSupport {
	/** The messages logged under a tag, in order. */
	static List<String> log(String tag) {
		// ShadowLog keeps each tag's items in the order they were logged, so the list keeps that
		// order.
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** What reached the game's scripts through UnitySendMessage. */
	static List<String> sentToGame() {
		List<String> sent = new ArrayList<String>();
		for (String message : log("Unity")) {
			if (message.startsWith("UnitySendMessage ")) {
				// The prefix's trailing space goes too, so "UnitySendMessage GameObj
				// ExchangerListenerOnShow " becomes "GameObj ExchangerListenerOnShow ".
				sent.add(message.substring("UnitySendMessage ".length()));
			}
		}
		return sent;
	}

	static void idle() {
		// Runs the tasks now due on the main looper, so callbacks posted through a Handler are
		// delivered before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** New AdManager and PurchaseManager singletons, as a new process of the app would have. */
	static void freshProcess() throws Exception {
		// The field names differ per class; a renamed field or a missing no-argument constructor
		// makes renew throw.
		renew(AdManager.class, "instance");
		renew(PurchaseManager.class, "mInstance");
	}

	private static void renew(Class<?> singleton, String field) throws Exception {
		Constructor<?> constructor = singleton.getDeclaredConstructor();
		constructor.setAccessible(true);
		Field f = singleton.getDeclaredField(field);
		f.setAccessible(true);
		// The target is null because the field is static.
		f.set(null, constructor.newInstance());
	}

	/** The activity shows the player alone and full screen, and hands its life on to it. */
	static void assertHostsThePlayer(ActivityController<? extends Activity> controller) {
		Activity activity = controller.get();
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		View player = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(player.hasFocus());

		// Clearing the log first means the expected list below covers only these lifecycle calls.
		ShadowLog.clear();
		// A copy leaves the current configuration unchanged; ORIENTATION_LANDSCAPE is 2, hence
		// "configurationChanged 2".
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape).windowFocusChanged(false).pause().resume();
		activity.finish();
		// After finish, the pause, stop and destroy steps together must leave two "quit" lines,
		// after the second "pause".
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("configurationChanged 2", "windowFocusChanged false",
				"pause", "resume", "pause", "quit", "quit"), log("Unity"));
	}
}
