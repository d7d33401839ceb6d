/*
 * Drives the ad calls on OyajiActivity and checks both the view tree and the lines the ad code
 * writes, read by tag through TestSupport.log. Each test begins with TestSupport.freshProcess and
 * a newly set-up activity. Visibility calls are checked before and after initAd, and the two ads
 * that close on their own are checked across idle().
 */
package jp.co.evvatec.oyajikit;

import static jp.co.evvatec.oyajikit.TestSupport.idle;
import static jp.co.evvatec.oyajikit.TestSupport.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

/** The game's ad calls on the activity's bridge. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
	private OyajiActivity activity;

	@Before
	public void start() throws Exception {
		TestSupport.freshProcess();
		activity = Robolectric.buildActivity(OyajiActivity.class).setup().get();
	}

	@Test
	public void initAdLaysTheAdsOverThePlayerOnce() {
		activity.initAd();
		idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(2, content.getChildCount());
		assertTrue(content.getChildAt(1) instanceof RelativeLayout);
		ViewGroup bannerLayout = activity.findViewById(R.id.bannerLayout);
		assertTrue(bannerLayout.getChildAt(0) instanceof AdView);
		assertEquals(View.INVISIBLE, bannerLayout.getChildAt(0).getVisibility());
		assertTrue(log("AdManager").contains("AdManager onReceiveAd"));
		assertEquals(8, Collections.frequency(log("Asta"), "IconCell addToIconLoader"));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.topIconCellLayout).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.bottomIconCellLayout).getVisibility());
		assertEquals(Arrays.asList("registerSpot 12474 51542 189270", "start 189270"), log("imobile"));

		// A second initAd adds no second overlay and no second banner.
		activity.initAd();
		idle();
		assertEquals(2, content.getChildCount());
		assertEquals(1, bannerLayout.getChildCount());
	}

	@Test
	public void anActivityStartedAfterDestroyGetsItsOwnAds() {
		ActivityController<OyajiActivity> first = Robolectric.buildActivity(OyajiActivity.class).setup();
		first.get().initAd();
		first.pause().stop().destroy();
		activity.initAd();
		assertNotNull(activity.findViewById(R.id.bannerLayout));
	}

	@Test
	public void bannerShowsAndHides() {
		// Before initAd there is no banner layout; the call must simply do nothing.
		activity.setBannerAdVisivliry(true);
		assertNull(activity.findViewById(R.id.bannerLayout));

		activity.initAd();
		View banner = ((ViewGroup) activity.findViewById(R.id.bannerLayout)).getChildAt(0);
		activity.setBannerAdVisivliry(true);
		assertEquals(View.VISIBLE, banner.getVisibility());
		activity.setBannerAdVisivliry(false);
		assertEquals(View.INVISIBLE, banner.getVisibility());
	}

	@Test
	public void iconRowsShowWhileTheirLoaderRuns() {
		activity.initAd();
		activity.setTopIconAdVisivliry(true);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.topIconCellLayout).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.bottomIconCellLayout).getVisibility());
		activity.setBottomIconAdVisivliry(true);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomIconCellLayout).getVisibility());
		activity.setTopIconAdVisivliry(false);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.topIconCellLayout).getVisibility());
		activity.setBottomIconAdVisivliry(false);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.bottomIconCellLayout).getVisibility());
		assertEquals(Arrays.asList("IconLoader startLoading ASTA_MEDIA_CODE 4 cells",
				"IconLoader startLoading ASTA_MEDIA_CODE 4 cells", "IconLoader stopLoading ASTA_MEDIA_CODE",
				"IconLoader stopLoading ASTA_MEDIA_CODE"), log("Asta").subList(8, 12));
	}

	@Test
	public void aidAdIsOpenUntilItCloses() {
		activity.initAd();
		// The ad counts as open right after _showAidAd and as closed once idle() has run.
		activity._showAidAd();
		assertTrue(activity._isOpenAidAd());
		idle();
		assertFalse(activity._isOpenAidAd());
	}

	@Test
	public void aidAdBackKeyFinishesOnceClosed() {
		activity.initAd();
		// The activity is not finishing while the ad is open, only after idle().
		activity._showAidAdBackKey();
		assertFalse(activity.isFinishing());
		idle();
		assertTrue(activity.isFinishing());
	}
}
