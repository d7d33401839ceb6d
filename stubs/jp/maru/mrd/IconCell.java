/* Stand-in for the Asta icon ad SDK, an ad service that is not rebuilt here: it loads and shows no real icons. */
package jp.maru.mrd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/** One icon of a row, inflated from a layout: a plain solid square in orange. */
public class IconCell extends View {
	private int titleColor = Color.BLACK;

	public IconCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(240, 140, 20));
	}

	public void setTitleColor(int color) {
		titleColor = color;
	}

	public void addToIconLoader(IconLoader<?> loader) {
		loader.cells.add(this);
		Log.d("Asta", "IconCell addToIconLoader");
	}
}
