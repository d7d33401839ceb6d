/*
 * Checks that ad events started through UnityWrapper's statics reach the game object named by
 * setHandlerName. Each test builds OyajiActivity, calls UnityWrapper, idles the main looper so
 * that posted listener callbacks run, and then compares sentToGame.
 */
package jp.co.evvatec.oyajikit;

import static jp.co.evvatec.oyajikit.TestSupport.idle;
import static jp.co.evvatec.oyajikit.TestSupport.sentToGame;
import static org.junit.Assert.assertEquals;

import com.cyvenor.UnityWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The game calls UnityWrapper's statics while OyajiActivity hosts the player. */
@RunWith(RobolectricTestRunner.class)
public class UnityWrapperTest {
	/**
	 * A shown and closed ad: the empty messages keep their trailing space, and the last 0 is the
	 * dismiss reason.
	 */
	private static final List<String> SHOWN = Arrays.asList("GameObj ExchangerListenerOnStartWaiting ",
			"GameObj ExchangerListenerOnShow ", "GameObj ExchangerListenerOnDismiss 0");

	@Before
	public void start() {
		// setup takes the activity through create, start and resume, so it hosts the player before
		// any UnityWrapper call.
		Robolectric.buildActivity(OyajiActivity.class).setup();
		UnityWrapper.setHandlerName("GameObj");
	}

	@Test
	public void fullScreenEventsReachTheGame() {
		UnityWrapper.start("app", false);
		UnityWrapper.showFullScreen(true, false);
		// Without idle, the posted callbacks would not have run and the list would be empty.
		idle();
		assertEquals(SHOWN, sentToGame());
	}

	@Test
	public void finishScreenAndPreludeEventsReachTheGameOnlyWithAListener() {
		UnityWrapper.start("app", false);
		UnityWrapper.showFinishScreen(true, false);
		idle();
		assertEquals(SHOWN, sentToGame());
		// This prelude call adds nothing of its own, so the six messages are two copies of SHOWN.
		UnityWrapper.showPrelude(true, "{\"position\":\"top\"}");
		UnityWrapper.showFullScreen(false, false);
		idle();
		assertEquals(6, sentToGame().size());
		assertEquals(SHOWN, sentToGame().subList(3, 6));
	}

	@Test
	public void showBeforeAStartWithACodeIsNotPossible() {
		// An empty application code yields only ShowNotPossible, with cause 1.
		UnityWrapper.start("", false);
		UnityWrapper.showFullScreen(true, false);
		idle();
		assertEquals(Arrays.asList("GameObj ExchangerListenerOnShowNotPossible 1"), sentToGame());
	}
}
