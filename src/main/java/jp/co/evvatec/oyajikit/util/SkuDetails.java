/*
 * Reads a product's id, title, description and price from one details JSON; absent fields become
 * empty strings, and malformed JSON throws JSONException, which queryInventory reports as a bad
 * response. The price stays the store's display string.
 */
package jp.co.evvatec.oyajikit.util;

import org.json.JSONException;
import org.json.JSONObject;

/** A product's details, as the store's details JSON gives them. */
public class SkuDetails {
	private final String mSku;
	private final String mTitle;
	private final String mDescription;
	private final String mPrice;

	SkuDetails(String jsonSkuDetails) throws JSONException {
		JSONObject o = new JSONObject(jsonSkuDetails);
		mSku = o.optString("productId");
		mTitle = o.optString("title");
		mDescription = o.optString("description");
		mPrice = o.optString("price");
	}

	public String getSku() {
		return mSku;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getPrice() {
		return mPrice;
	}
}
