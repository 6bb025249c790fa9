/*
 * A LinearLayoutManager with two changes. smoothScrollToPosition passes ScaledSmoothScroller a
 * pixel distance estimated from the first visible child. onMeasure sizes the RecyclerView to the
 * sum of its items' measured sizes along the scroll axis, taking the cross-axis size from the
 * first item. Measuring is done by fetching each adapter position from the Recycler, measuring it,
 * and recycling it again, so every item is bound once per measure pass.
 */
package hk.talvebex.hxsc.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class CustomLinearLayoutManager extends LinearLayoutManager {

	private final static String TAG = CustomLinearLayoutManager.class.getSimpleName();

	public CustomLinearLayoutManager(Context context) {
		super(context);
	}

	public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	@Override
	public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

		try {

			// With no children there is no item to measure a width from, and negative positions
			// are ignored; both cases do nothing.
			if(recyclerView.getChildCount() == 0 || position<0) {
				return;
			}

			final View view = recyclerView.getChildAt(0);
			final int itemWidth = view.getWidth();
			final int index = recyclerView.getChildAdapterPosition(view);
			// The estimate assumes every item is as wide as the first visible one. Example: first
			// child at adapter position 5, 200 px wide, target 2: |200 × 3| = 600 px.
			int scroll = Math.abs(itemWidth * (index - position));

			if (scroll == 0) {
				// When the target is the first visible item itself, the distance is how far that
				// item is offset from the left. A child at x = -40 gives 40 px.
				scroll = (int) Math.abs(view.getX());
			}

			final RecyclerView.SmoothScroller scroller = new ScaledSmoothScroller(this,recyclerView.getContext(), scroll);
			scroller.setTargetPosition(position);
			startSmoothScroll(scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reused by measureScrapChild as an out-parameter: [0] is width and [1] is height, both
	 * including margins.
	 */
	private int[] measuredDimension = new int[2];

	/**
	 * 解决wrap_content无效的问题
	 *
	 * @param recycler
	 * @param widthSpec
	 * @param heightSpec
	 */
	@Override
	public final void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		int widthMode = View.MeasureSpec.getMode(widthSpec);
		int heightMode = View.MeasureSpec.getMode(heightSpec);
		int widthSize = View.MeasureSpec.getSize(widthSpec);
		int heightSize = View.MeasureSpec.getSize(heightSpec);
		int width = 0;
		int height = 0;
		// Example, horizontal: three items each 100 px wide with 4 px left and right margins give
		// a width of 324. The height comes from item 0 alone.
		for (int i = 0; i < getItemCount(); i++) {
			int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
			int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
			measureScrapChild(recycler,i, //遍历
					widthMeasureSpec,
					heightMeasureSpec,
					measuredDimension);

			if (getOrientation() == HORIZONTAL) {
				width = width + measuredDimension[0];
				if (i == 0) {
					height = measuredDimension[1];
				}
			} else {
				height = height + measuredDimension[1];
				if (i == 0) {
					width = measuredDimension[0];
				}
			}
		}
		// Only EXACTLY replaces the summed size. The fall-through lands on empty cases, so AT_MOST
		// and UNSPECIFIED keep the sum, even if it exceeds the given size.
		switch (widthMode) {
			case View.MeasureSpec.EXACTLY:
				width = widthSize;
			case View.MeasureSpec.AT_MOST:
			case View.MeasureSpec.UNSPECIFIED:
		}

		switch (heightMode) {
			case View.MeasureSpec.EXACTLY:
				height = heightSize;
			case View.MeasureSpec.AT_MOST:
			case View.MeasureSpec.UNSPECIFIED:
		}

		setMeasuredDimension(width, height);//保存
	}

	/**
	 * 测量
	 *
	 * @param i
	 * @param widthSpec
	 * @param heightSpec
	 * @param measuredDimension
	 */
	private void measureScrapChild(RecyclerView.Recycler recycler, int i, int widthSpec, int heightSpec, int[] measuredDimension) {
		try {
			// Any exception in here is swallowed. The array then keeps the previous item's values,
			// and onMeasure adds those instead.
			View view = recycler.getViewForPosition(i);
			if (view != null) {
				RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
				int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
						getPaddingLeft() + getPaddingRight(),
						p.width);
				int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
						getPaddingTop() + getPaddingBottom(),
						p.height);
				view.measure(childWidthSpec, childHeightSpec);
				measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
				measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
				// The view is returned to the Recycler so layout can reuse it after measuring.
				recycler.recycleView(view);
			}

		} catch (Exception e) {}
	}

	@Override
	public final int computeHorizontalScrollOffset(RecyclerView.State state) {
		return super.computeHorizontalScrollOffset(state);
	}

}
