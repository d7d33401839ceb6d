/* Stand-in for the Asta icon ad SDK, an ad service that is not rebuilt here: it loads and shows no real icons. */
package jp.maru.mrd;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Fills the icon cells added to it with the icons of one media code while it is loading. */
public class IconLoader<T> {
	private final String mediaCode;
	final List<IconCell> cells = new ArrayList<IconCell>();

	public IconLoader(String mediaCode, Context context) {
		this.mediaCode = mediaCode;
	}

	public void startLoading() {
		Log.d("Asta", "IconLoader startLoading " + mediaCode + " " + cells.size() + " cells");
	}

	public void stopLoading() {
		Log.d("Asta", "IconLoader stopLoading " + mediaCode);
	}
}
