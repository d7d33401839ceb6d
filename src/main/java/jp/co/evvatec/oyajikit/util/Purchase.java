/*
 * Parses the store's purchase JSON once at construction and keeps the raw JSON and signature
 * beside it; malformed JSON throws JSONException, and missing fields become empty strings.
 */
package jp.co.evvatec.oyajikit.util;

import org.json.JSONException;
import org.json.JSONObject;

/** One purchase, as the store's purchase JSON and its signature give it. */
public class Purchase {
	private final String mOriginalJson;
	private final String mSignature;
	private final String mSku;
	final String mToken;

	Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
		mSku = o.optString("productId");
		// Prefers "token", then "purchaseToken", then ""; {"productId":"a","purchaseToken":"t"}
		// gives "t".
		mToken = o.optString("token", o.optString("purchaseToken"));
	}

	public String getSku() {
		return mSku;
	}

	@Override
	public String toString() {
		return "Purchase " + mOriginalJson + " signature " + mSignature;
	}
}
