/*
 * A ListView that reports the height of all its rows, not the height offered by its parent. This
 * lets it sit inside another scrolling container and show every item.
 */
package hk.talvebex.hxsc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MeasuredListView extends ListView {
	public MeasuredListView(Context context) {
		super(context);
	}

	public MeasuredListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public MeasuredListView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// A near-unbounded AT_MOST height: the largest size that fits in the spec's 30-bit size
		// field. The list therefore measures every row and sizes itself to their total height.
		final int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
