/* Stand-in for the Exchanger ad SDK, an ad service that is not rebuilt here: it shows no ad. */
package com.cyvenor;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/** How a prelude is shown, as its JSON gives it. */
public class ExchangerPreludeConfig {
	final JSONObject values;

	private ExchangerPreludeConfig(JSONObject values) {
		this.values = values;
	}

	/** The config read from the JSON; null when the string is not a JSON object. */
	public static ExchangerPreludeConfig buildFromJSONString(String json) {
		try {
			return new ExchangerPreludeConfig(new JSONObject(json));
		} catch (JSONException e) {
			Log.w("Exchanger", "prelude config: " + e.getMessage());
			return null;
		}
	}
}
