/*
 * Runs the checks from OyajiActivityTest against OyajiNativeActivity, with NativeActivityShadow
 * installed so its onCreate can run under Robolectric. Both classes share
 * TestSupport.assertHostsThePlayer.
 */
package jp.co.evvatec.oyajikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeActivityShadow.class)
public class OyajiNativeActivityTest {
	@Test
	public void hostsThePlayer() {
		TestSupport.assertHostsThePlayer(Robolectric.buildActivity(OyajiNativeActivity.class).setup());
	}

	@Test
	public void multipleKeysReachThePlayerWithTheirCount() {
		OyajiNativeActivity activity = Robolectric.buildActivity(OyajiNativeActivity.class).setup().get();
		ShadowLog.clear();
		// Repeat count 3 must arrive as "onKeyMultiple 29 3", the only line in the cleared log.
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 3));
		assertEquals(Arrays.asList("onKeyMultiple 29 3"), TestSupport.log("Unity"));
	}

	@Test
	public void startsOnlyWhatTheFilterLets() {
		OyajiNativeActivity activity = Robolectric.buildActivity(OyajiNativeActivity.class).setup().get();
		// A bare URL is started and a store detail link is blocked, the same filter as in the
		// other activity.
		activity.openBrowser("https://example.com");
		assertEquals(Uri.parse("https://example.com"), shadowOf(activity).getNextStartedActivity().getData());
		activity.openGooglePlayDetail("x");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
