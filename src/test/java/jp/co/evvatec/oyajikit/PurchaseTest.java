/*
 * Drives the purchase bridge on OyajiActivity. installStore registers a billing service object for
 * the bind to the store's package and runs initPurchase again. The test answers the buy screen
 * itself through the shadow's receiveResult and reads the game's callbacks through sentToGame.
 * Each test starts with TestSupport.freshProcess and keeps the controller so it can destroy the
 * activity.
 */
package jp.co.evvatec.oyajikit;

import static jp.co.evvatec.oyajikit.TestSupport.idle;
import static jp.co.evvatec.oyajikit.TestSupport.sentToGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.GooglePlayBillingStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;

/** The game's purchase calls on the activity's bridge; the test plays the store's buy screen. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private ActivityController<OyajiActivity> controller;
	private OyajiActivity activity;

	@Before
	public void start() throws Exception {
		TestSupport.freshProcess();
		controller = Robolectric.buildActivity(OyajiActivity.class).setup();
		activity = controller.get();
	}

	/** The host's part: the store app is installed and answers the bind. */
	private void installStore() {
		GooglePlayBillingStandIn store = new GooglePlayBillingStandIn(activity);
		store.addProduct("a", "Coins", "100 coins", "¥100");
		store.addProduct("b", "Gems", "10 gems", "¥1,200");
		// Registered on the application's shadow, because IabHelper binds with the application
		// context.
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "InAppBillingService"), store);
		activity.initPurchase();
		idle();
	}

	@Test
	public void purchaseWorksOnceTheStoreAnswers() {
		// With no service registered, setup fails and checkPurchaseFunction stays false until
		// installStore.
		activity.initPurchase();
		idle();
		assertFalse(activity.checkPurchaseFunction());

		installStore();
		assertTrue(activity.checkPurchaseFunction());
	}

	@Test
	public void productInfosReachTheGameSortedById() {
		installStore();
		// Ids "b,a" come back sorted, with prices as numbers (¥1,200 gives 1200); unknown ids
		// "x,y" answer FAIL, and the two answers keep call order.
		activity.requestProductInfos("b,a");
		activity.requestProductInfos("x,y");
		idle();
		assertEquals(Arrays.asList("PurchaseManager CallBack_RequestProductInfos {\"result\":\"SUCCESS\",\"product\":["
				+ "{\"id\":\"a\",\"title\":\"Coins\",\"description\":\"100 coins\",\"price\":100},"
				+ "{\"id\":\"b\",\"title\":\"Gems\",\"description\":\"10 gems\",\"price\":1200}]}",
				"PurchaseManager CallBack_RequestProductInfos {\"result\":\"FAIL\"}"), sentToGame());
	}

	@Test
	public void purchaseFlowAnswersTheGame() {
		installStore();
		activity.launchPurchaseFlow("a");
		IntentForResult buyScreen = shadowOf(activity).getNextStartedActivityForResult();
		// The bridge starts the buy screen with request code 10001; cancelling it answers CANCEL.
		assertEquals(10001, buyScreen.requestCode);
		shadowOf(activity).receiveResult(buyScreen.intent, Activity.RESULT_CANCELED, null);

		// An unknown SKU answers FAIL.
		activity.launchPurchaseFlow("unknown");

		activity.launchPurchaseFlow("a");
		buyScreen = shadowOf(activity).getNextStartedActivityForResult();
		// The store answers OK, but the signature does not verify against the bridge's key, so the
		// game hears FAIL and the log shows code -1003 with no purchase.
		shadowOf(activity).receiveResult(buyScreen.intent, Activity.RESULT_OK, new Intent()
				.putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"a\",\"purchaseToken\":\"t\"}")
				.putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl"));
		idle();
		assertEquals(Arrays.asList("PurchaseManager CallBack_PurchaseProduct {\"result\":\"CANCEL\"}",
				"PurchaseManager CallBack_PurchaseProduct {\"result\":\"FAIL\"}",
				"PurchaseManager CallBack_PurchaseProduct {\"result\":\"FAIL\"}"), sentToGame());
		assertTrue(TestSupport.log("PurchaseManager").contains("Purchase finished: IabResult: "
				+ "Signature verification failed. (response: -1003), purchase: null"));
	}

	@Test
	public void destroyUnbindsTheStore() {
		installStore();
		controller.pause().stop().destroy();
		// Destroying the activity unbinds exactly one connection.
		assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
	}
}
