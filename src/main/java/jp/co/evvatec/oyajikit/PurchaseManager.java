/*
 * Connects in-app billing to Unity. initPurchase creates the billing helper, and a successful
 * setup runs an inventory query that consumes owned purchases and then sets canPurchase. Unity
 * then calls requestProductInfos and launchPurchaseFlow. Results arrive later through the listener
 * fields, and each is sent to the Unity object "PurchaseManager" as a hand-built JSON string whose
 * result is SUCCESS, FAIL or CANCEL. The activity must pass its results to the helper through
 * handleActivityResult.
 */
package jp.co.evvatec.oyajikit;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import jp.co.evvatec.oyajikit.util.IabHelper;
import jp.co.evvatec.oyajikit.util.IabResult;
import jp.co.evvatec.oyajikit.util.Inventory;
import jp.co.evvatec.oyajikit.util.Purchase;
import jp.co.evvatec.oyajikit.util.SkuDetails;

public class PurchaseManager
{
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			if (result.isFailure()) {
				return;
			}

			Log.d(TAG, "Query inventory was successful.");
			
			// Each non-null owned purchase from the query is consumed. Every consume then reports
			// through mConsumeFinishedListener as a CallBack_PurchaseProduct, so Unity can receive
			// purchase callbacks it did not request in this session.
			List<Purchase> plist = inventory.getAllPurchases();
			for (Iterator<Purchase> it = plist.iterator(); it.hasNext();) {
				Purchase p = it.next();
				
				if (p != null) {
					if (verifyDeveloperPayload(p)) {
						mHelper.consumeAsync(p, mConsumeFinishedListener);
					}
				}
			}
			
			// This line is reached only after a successful query. If setup or the query fails,
			// canPurchase stays false.
			canPurchase = true;
			
			Log.d(TAG, "Initial inventory query finished.");
		}
	};
	
	IabHelper.QueryInventoryFinishedListener mGotProductInfosListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			List<SkuDetails> plist = inventory.getAllSkuDetails();
			// An empty detail list is reported as FAIL, the same as a query error.
			if (result.isFailure() || plist.size() == 0) {
				UnityPlayer.UnitySendMessage("PurchaseManager", "CallBack_RequestProductInfos", "{\"result\":\"FAIL\"}");
				return;
			}
			
			// Products are sorted by SKU, so ids "coin_b,coin_a" arrive in Unity as coin_a, then
			// coin_b.
			Collections.sort(plist, new Comparator<SkuDetails>() {
				public int compare(SkuDetails obj0, SkuDetails obj1) {
					return obj0.getSku().compareTo(obj1.getSku());
				}
			});
			
			StringBuilder sb = new StringBuilder();
			sb.append("{\"result\":\"SUCCESS\",");
			sb.append("\"product\":[");
			for (int i = 0; i < plist.size(); ++i) {
				SkuDetails sd = plist.get(i);
				sb.append("{");
				sb.append(String.format("\"id\":\"%s\",", sd.getSku()));
				sb.append(String.format("\"title\":\"%s\",", sd.getTitle()));
				sb.append(String.format("\"description\":\"%s\",", sd.getDescription()));
				// The price is written as a bare JSON number by removing every non-digit, so
				// "¥1,200" becomes 1200 and "$0.99" becomes 099.
				sb.append(String.format("\"price\":%s", sd.getPrice().replaceAll("[^0-9]", "")));
				// Only the last element is written without a trailing comma.
				if (i == plist.size() - 1) {
					sb.append("}");
				} else {
					sb.append("},");
				}
			}
			sb.append("]}");
			
			UnityPlayer.UnitySendMessage("PurchaseManager", "CallBack_RequestProductInfos", sb.toString());
		}
	};
	
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
		
			if (result.isFailure()) {
				// A user cancel is reported as CANCEL, kept apart from every other failure.
				if (result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED) {
					UnityPlayer.UnitySendMessage("PurchaseManager", "CallBack_PurchaseProduct", "{\"result\":\"CANCEL\"}");
				} else {
					UnityPlayer.UnitySendMessage("PurchaseManager", "CallBack_PurchaseProduct", "{\"result\":\"FAIL\"}");
				}
				return;
			}
		
			if (!verifyDeveloperPayload(purchase)) {
				UnityPlayer.UnitySendMessage("PurchaseManager", "CallBack_PurchaseProduct", "{\"result\":\"FAIL\"}");
				return;
			}

			Log.d(TAG, "Purchase successful.");
		
			// No SUCCESS is sent here. Unity learns of the purchase only when consumption
			// finishes.
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

			// The consumed SKU is reported, for example {"result":"SUCCESS","id":"coin_a"}.
			if (result.isSuccess()) {
				Log.d(TAG, "Consumption successful. Provisioning.");
				
				StringBuilder sb = new StringBuilder();
				sb.append("{\"result\":\"SUCCESS\",");
				sb.append(String.format("\"id\":\"%s\"}", purchase.getSku()));
				
				UnityPlayer.UnitySendMessage("PurchaseManager", "CallBack_PurchaseProduct", sb.toString());
			}
			else {
				UnityPlayer.UnitySendMessage("PurchaseManager", "CallBack_PurchaseProduct", "{\"result\":\"FAIL\"}");
			}

			Log.d(TAG, "End consumption flow.");
		}
	};

	private static final String TAG = "PurchaseManager";
	private static final int RC_REQUEST = 10001;
	
	/**
	 * The instance is created when the class loads. The private constructor keeps it the only one.
	 */
	private static PurchaseManager mInstance = new PurchaseManager();
	private IabHelper mHelper;
	/**
	 * Only the initial inventory query sets this to true, and nothing here resets it, including
	 * destroy.
	 */
	private boolean canPurchase;
	
	public Activity mActivity;
	
	private PurchaseManager()
	{
	}
	
	public static PurchaseManager getInstance()
	{
		return mInstance;
	}
	
	public void destroy()
	{
		// Setting the helper to null after dispose makes repeated calls do nothing. Methods that
		// use the helper then need initPurchase again.
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}
	
	public boolean canPurchase()
	{
		return canPurchase;
	}
	
	public void initPurchase(Activity activity)
	{
		mActivity = activity;
		
		String base64EncodedPublicKey = "BAQADIw1kgkpiHLwlBhWocFT2VNZR4D1I6CWSvQevoXRJ92bajTd+kcVpw8QpTtQmAbJ9H8SudYhCePALxaxz1JIK1znHMPZn9NNi9lUB5yy2xePpVHKm717piXkfFzxbvY87INv/BK7h06VqGnPAgbCN4Y6q9UB3YOAqNgvmWi6Kj0AfQFRmWqdgkNUBrMM3s8HRs7HoZnZ5GNnD60/FUmzG4Pu35MyKWgOdGwe/76KjH8SWgvs/xQ5I/iZoqhsK8oPwt/kuAUYR+30DEG4T7oFsl0UR1onvQ3iKhAj3MhnLdGrny8xvY9N+biJvAo5sMDgSzlwySb95/o3D/wtqlBsCD+zAEQACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";
		StringBuilder sb = new StringBuilder(base64EncodedPublicKey);
		// The key is stored reversed, and the helper receives the reversed string.
		base64EncodedPublicKey = sb.reverse().toString();
		
		mHelper = new IabHelper(activity, base64EncodedPublicKey);
		
		mHelper.enableDebugLogging(false);
		
		Log.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				// A failed setup sends nothing to Unity.
				if (result.isSuccess()) {
					Log.d(TAG, "Setup successful. Querying inventory.");
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});
	}

	public void requestProductInfos(String ids)
	{
		// Ids are split on commas without trimming, so "a,b" gives ["a","b"], and " b" would keep
		// its leading space.
		List<String> skuList = Arrays.asList(ids.split(","));
		
		mHelper.queryInventoryAsync(true, skuList, mGotProductInfosListener);
	}
	
	public void launchPurchaseFlow(String id)
	{
		String payload = "";
		// RC_REQUEST tags the purchase activity, and handleActivityResult passes results back to
		// the same helper.
		mHelper.launchPurchaseFlow(mActivity, id, RC_REQUEST, mPurchaseFinishedListener, payload);
	}
	
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Returns the helper's boolean unchanged. initPurchase must run first, because this line
		// dereferences mHelper.
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}
	
	boolean verifyDeveloperPayload(Purchase p) {
		return true;
	}
}
