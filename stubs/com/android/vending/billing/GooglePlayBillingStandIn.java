/*
 * Stand-in for Google Play's billing service, which is not rebuilt here. Its caller fills the
 * product list, as a developer fills the store's console. It answers as for a user who has paid
 * nothing: nothing is owned, so nothing can be consumed, and a buy screen is only offered.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class GooglePlayBillingStandIn extends IInAppBillingService.Stub {
	private static final int RESULT_OK = 0;
	private static final int RESULT_BILLING_UNAVAILABLE = 3;
	private static final int RESULT_ITEM_UNAVAILABLE = 4;
	private static final int RESULT_ITEM_NOT_OWNED = 8;

	private final Context context;
	private final Map<String, String> productDetails = new LinkedHashMap<String, String>();

	public GooglePlayBillingStandIn(Context context) {
		this.context = context;
	}

	/** Lists a product for sale, as the store's console does. */
	public void addProduct(String id, String title, String description, String price) {
		try {
			productDetails.put(id, new JSONObject().put("productId", id).put("type", "inapp")
					.put("title", title).put("description", description).put("price", price).toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (productDetails.containsKey(sku)) {
				details.add(productDetails.get(sku));
			}
		}
		Bundle answer = response(RESULT_OK);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		if (!productDetails.containsKey(sku)) {
			return response(RESULT_ITEM_UNAVAILABLE);
		}
		Intent buyScreen = new Intent("com.android.vending.billing.PURCHASE").putExtra("productId", sku);
		Bundle answer = response(RESULT_OK);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buyScreen,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		return answer;
	}

	/** Nothing is owned. */
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		// Always empty, even after a buy screen, unlike Google Play, which lists what the user
		// owns.
		Bundle answer = response(RESULT_OK);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
		return answer;
	}

	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		// Always 8, whatever the token, unlike Google Play, which consumes an owned purchase and
		// answers 0.
		return RESULT_ITEM_NOT_OWNED;
	}

	private static Bundle response(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}
}
