/* Stand-in for the nend SDK, an ad service that is not rebuilt here: it serves no real ads. */
package net.nend.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/** A banner that asks for an ad by itself once created: a plain solid shape in teal. */
public class NendAdView extends View {
	private NendAdListener listener;

	/** Answers the listener on the main thread, after this call: an ad when the api key is set. */
	public NendAdView(Context context, int spotId, final String apiKey) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams((int) (320 * density), (int) (50 * density)));
		setBackgroundColor(Color.rgb(0, 150, 160));
		Log.d("nend", "NendAdView " + spotId + " " + apiKey);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(apiKey)) {
					listener.onFailedToReceiveAd(NendAdView.this);
				} else {
					listener.onReceiveAd(NendAdView.this);
				}
			}
		});
	}

	public void setListener(NendAdListener listener) {
		this.listener = listener;
	}

	public void removeListener() {
		listener = null;
	}

	public void pause() {
		Log.d("nend", "NendAdView pause");
	}

	@Override
	public boolean performClick() {
		super.performClick();
		if (listener != null) {
			listener.onClick(this);
		}
		return true;
	}
}
