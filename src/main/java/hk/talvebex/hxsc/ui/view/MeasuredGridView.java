/*
 * A GridView that measures its full content height instead of limiting itself to the parent's
 * height, so every row is laid out and the parent decides what is visible.
 */
package hk.talvebex.hxsc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MeasuredGridView extends GridView {
	public MeasuredGridView(Context context) {
		super(context);
	}

	public MeasuredGridView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public MeasuredGridView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The size part of a MeasureSpec has 30 bits, the top two holding the mode. MAX_VALUE >> 2
		// is the largest size that fits, and AT_MOST lets the grid take as much of that as its
		// rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
