/*
 * Drives each custom-event adapter directly: request() calls requestBannerAd with a listener that
 * records what it hears, then the test fires the network's callbacks on the adapter and checks the
 * recorded order. JUnit builds a new instance for each test, so the activity, the list and
 * received start fresh.
 */
package jp.co.evvatec.oyajikit;

import static jp.co.evvatec.oyajikit.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import jp.adlantis.android.AdlantisView;
import jp.co.cyberagent.AMoAdView;
import net.nend.android.NendAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each test plays AdMob mediation's part: it loads the adapter and hands in its listener. */
@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
	private final Activity activity = Robolectric.buildActivity(OyajiActivity.class).setup().get();
	private final List<String> heard = new ArrayList<String>();
	private View received;

	/**
	 * Records each callback by name and keeps the view that arrived with an ad.
	 */
	private final CustomEventBannerListener mediation = new CustomEventBannerListener() {
		public void onReceivedAd(View view) {
			heard.add("received");
			received = view;
		}

		public void onFailedToReceiveAd() {
			heard.add("failed");
		}

		public void onClick() {
			heard.add("click");
		}
	};

	private void request(CustomEventBanner adapter) {
		// Passes the label "label", null server parameter and extras, and the standard banner
		// size.
		adapter.requestBannerAd(mediation, activity, "label", null, AdSize.BANNER, new MediationAdRequest(), null);
		idle();
	}

	@Test
	public void amoad() {
		// Both an empty ad and an error become "failed"; after destroy, a fresh request on the
		// view must add nothing, leaving exactly one "received" and two "failed".
		AMoAdAdapter adapter = new AMoAdAdapter();
		request(adapter);
		assertTrue(received instanceof AMoAdView);
		adapter.didReceiveEmptyAd();
		adapter.didFailToReceiveAdWithError();
		adapter.destroy();
		((AMoAdView) received).requestFreshAd();
		idle();
		assertEquals(Arrays.asList("received", "failed", "failed"), heard);
	}

	/** The network's ad, its failure and a click reach the mediation; after destroy, nothing does. */
	private void assertRelays(CustomEventBanner adapter, Class<? extends View> network, Runnable failure) {
		// The second click comes after destroy and must not be relayed, so the list holds only one
		// "click".
		request(adapter);
		assertTrue(network.isInstance(received));
		failure.run();
		received.performClick();
		adapter.destroy();
		received.performClick();
		assertEquals(Arrays.asList("received", "failed", "click"), heard);
	}

	@Test
	public void adlantis() {
		final AdLantisAdapter adapter = new AdLantisAdapter();
		// The failure runnable calls the adapter's own failure callback with the view it received.
		assertRelays(adapter, AdlantisView.class, () -> adapter.onFailedToReceiveAd((AdlantisView) received));
	}

	@Test
	public void nend() {
		final NendAdapter adapter = new NendAdapter();
		assertRelays(adapter, NendAdView.class, () -> adapter.onFailedToReceiveAd((NendAdView) received));
	}
}
