/*
 * Checks OyajiActivity's key forwarding, its startActivity filter, zip extraction into the files
 * directory, and sendLineMessage. The field builds a new set-up activity for each test. Starts are
 * read from the Robolectric shadow, so a null next start means the filter blocked it.
 */
package jp.co.evvatec.oyajikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class OyajiActivityTest {
	private final OyajiActivity activity = Robolectric.buildActivity(OyajiActivity.class).setup().get();

	@Test
	public void hostsThePlayer() {
		TestSupport.assertHostsThePlayer(Robolectric.buildActivity(OyajiActivity.class).setup());
	}

	@Test
	public void keysReachThePlayer() {
		// The log is cleared so only the key lines below are compared.
		ShadowLog.clear();
		// Back down and up reach the player as key code 4 and the activity stays open, so the back
		// key does not close it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// An ACTION_MULTIPLE event reaches the player with its repeat count, here 2.
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 2));
		assertEquals(Arrays.asList("onKeyDown 4", "onKeyUp 4", "onKeyMultiple 29 2"), TestSupport.log("Unity"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void startsOnlyWhatTheFilterLets() {
		// A bare URL is started; a URL with a path, both store links and ACTION_SEND are all
		// blocked, so nothing further is started.
		activity.openBrowser("https://example.com");
		assertEquals(Uri.parse("https://example.com"), shadowOf(activity).getNextStartedActivity().getData());

		activity.openBrowser("https://example.com/a");
		activity.openGooglePlayDetail("x");
		activity.openGooglePlayList("x");
		activity.startActivity(new Intent(Intent.ACTION_SEND));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void decompressUnpacksIntoFilesAndRefusesEscapes() throws Exception {
		// A two-entry archive lands in getFilesDir; an entry named "../x" makes decompress return
		// false and writes nothing into the parent directory, and a missing archive also returns
		// false.
		File zip = zip("data.zip", "a.txt", "alpha", "b.txt", "beta");
		assertTrue(activity.decompress(zip.getPath()));
		assertEquals("alpha", new String(Files.readAllBytes(new File(activity.getFilesDir(), "a.txt").toPath())));
		assertEquals("beta", new String(Files.readAllBytes(new File(activity.getFilesDir(), "b.txt").toPath())));

		assertFalse(activity.decompress(zip("evil.zip", "../x", "out").getPath()));
		assertFalse(new File(activity.getFilesDir().getParentFile(), "x").exists());
		assertFalse(activity.decompress(new File(activity.getCacheDir(), "missing.zip").getPath()));
	}

	/**
	 * Entries alternate name and content, so an even count is needed.
	 */
	private File zip(String name, String... entries) throws Exception {
		File file = new File(activity.getCacheDir(), name);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new ZipEntry(entries[i]));
				out.write(entries[i + 1].getBytes());
			}
		}
		return file;
	}

	@Test
	public void sendLineMessageNeedsTheLineApp() {
		// Without any app resolving the message intent the call returns false; once a resolver is
		// registered it returns true.
		assertFalse(activity.sendLineMessage("hello"));

		ResolveInfo line = new ResolveInfo();
		line.activityInfo = new ActivityInfo();
		line.activityInfo.packageName = "jp.naver.line.android";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("line://msg/text/hello")), line);
		assertTrue(activity.sendLineMessage("hello"));
		// line://msg/text/hello has a path, so the startActivity filter keeps it from launching.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
