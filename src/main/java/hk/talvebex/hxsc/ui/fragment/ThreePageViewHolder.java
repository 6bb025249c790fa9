/*
 * Caches the child views of one inflated row so ThreePageAdapter can rebind a recycled row without
 * repeating findViewById lookups; the adapter fills every field once, when the row is created.
 */
package hk.talvebex.hxsc.ui.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ThreePageViewHolder {
	final ThreePageAdapter adapter;

	public ThreePageViewHolder(ThreePageAdapter adapter) {
		this.adapter = adapter;
	}
	
	ImageView mainImage;

	TextView titleView;

	TextView valueView;

	TextView statusView;

	TextView noticeTipsView;

	TextView noticeValueUnimView;

	TextView noticeValueView;

	TextView inputView;

	TextView countView;

	ImageView minusButton;

	ImageView plusButton;

	LinearLayout paddingTopLayout;

	LinearLayout bottomNoticeLayout;

	LinearLayout addMinusLayout;

	LinearLayout currentValueLayout;

	RelativeLayout gotoDetailLayout;

}
