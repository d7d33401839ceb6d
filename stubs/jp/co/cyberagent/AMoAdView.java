/* Stand-in for the AMoAd SDK, an ad service that is not rebuilt here: it serves no real ads. */
package jp.co.cyberagent;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/** A banner: a plain solid shape of the banner size, in green. */
public class AMoAdView extends View {
	private String sid;
	private AdCallback callback;

	public AMoAdView(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams((int) (320 * density), (int) (50 * density)));
		setBackgroundColor(Color.rgb(40, 160, 70));
	}

	public void setSid(String sid) {
		Log.d("AMoAd", "AMoAdView setSid " + sid);
		this.sid = sid;
	}

	public void setCallback(AdCallback callback) {
		this.callback = callback;
	}

	/** Answers the callback on the main thread, after this call: an ad when the sid is set. */
	public void requestFreshAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (callback == null) {
					return;
				}
				if (TextUtils.isEmpty(sid)) {
					callback.didReceiveEmptyAd();
				} else {
					callback.didReceiveAd();
				}
			}
		});
	}

	public void stopRotation() {
		Log.d("AMoAd", "AMoAdView stopRotation " + sid);
	}
}
