/* Stand-in for the Exchanger ad SDK, an ad service that is not rebuilt here: it shows no ad. */
package com.cyvenor;

import android.app.Activity;

public interface ExchangerListener {
	void onStartWaiting(Activity activity);

	void onShowNotPossible(Activity activity, int cause);

	void onShow(Activity activity);

	void onDismiss(Activity activity, int reason);
}
