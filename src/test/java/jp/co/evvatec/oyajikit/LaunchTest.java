/*
 * Starts the app from the manifest's launch intent and checks that the proxy activity forwards to
 * OyajiActivity and finishes. The intent it starts is then used to build OyajiActivity, whose init
 * log line is checked. A second test checks that the proxy's startActivity blocks an ACTION_SEND
 * intent.
 */
package jp.co.evvatec.oyajikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does: the manifest's launcher first, then what it starts. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherStartsTheGameWithTheExtrasAndFinishes() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(OyajiProxyActivity.class.getName(), launch.getComponent().getClassName());

		// The "stage" extra is added to the launch intent to show that extras reach the started
		// activity unchanged.
		OyajiProxyActivity proxy = Robolectric.buildActivity(OyajiProxyActivity.class,
				launch.putExtra("stage", "3")).setup().get();
		Intent started = shadowOf(proxy).getNextStartedActivity();
		assertEquals(OyajiActivity.class.getName(), started.getComponent().getClassName());
		// The forwarded start must carry FLAG_ACTIVITY_NO_ANIMATION among its flags.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
		assertEquals("3", started.getStringExtra("stage"));
		assertTrue(proxy.isFinishing());

		Robolectric.buildActivity(OyajiActivity.class, started).setup();
		assertTrue(TestSupport.log("Unity").contains("init 1 false"));
	}

	@Test
	public void launcherFiltersWhatItStarts() {
		OyajiProxyActivity proxy = Robolectric.buildActivity(OyajiProxyActivity.class).setup().get();
		// The proxy's own start of the game is drained first, so the null check below sees only
		// what ACTION_SEND would have started.
		shadowOf(proxy).getNextStartedActivity();
		proxy.startActivity(new Intent(Intent.ACTION_SEND));
		assertNull(shadowOf(proxy).getNextStartedActivity());
	}
}
