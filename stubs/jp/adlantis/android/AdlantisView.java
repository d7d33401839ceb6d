/* Stand-in for the AdLantis SDK, an ad service that is not rebuilt here: it serves no real ads. */
package jp.adlantis.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A banner that asks for an ad by itself once its publisher id is set: a plain solid shape in purple. */
public class AdlantisView extends View implements AdRequestNotifier {
	private final List<AdRequestListener> listeners = new ArrayList<AdRequestListener>();

	public AdlantisView(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams((int) (320 * density), (int) (50 * density)));
		setBackgroundColor(Color.rgb(130, 60, 170));
	}

	/** Answers the listeners on the main thread, after this call: an ad when the id is set. */
	public void setPublisherID(final String publisherId) {
		Log.d("AdLantis", "AdlantisView setPublisherID " + publisherId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (AdRequestListener listener : new ArrayList<AdRequestListener>(listeners)) {
					if (TextUtils.isEmpty(publisherId)) {
						listener.onFailedToReceiveAd(AdlantisView.this);
					} else {
						listener.onReceiveAd(AdlantisView.this);
					}
				}
			}
		});
	}

	public void addRequestListener(AdRequestListener listener) {
		listeners.add(listener);
	}

	public void removeRequestListener(AdRequestListener listener) {
		listeners.remove(listener);
	}

	@Override
	public boolean performClick() {
		super.performClick();
		for (AdRequestListener listener : new ArrayList<AdRequestListener>(listeners)) {
			listener.onTouchAd(this);
		}
		return true;
	}
}
