/*
 * Holds the child views of one inflated row so TwoPageAdapter can rebind recycled rows without
 * looking them up again; the fields are filled once, at inflation.
 */
package hk.talvebex.hxsc.ui.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class TwoPageViewHolder {
	final TwoPageAdapter adapter;

	public TwoPageViewHolder(TwoPageAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView mainImage;
	TextView titleView;
	TextView valueView;
	TextView countView;
	TextView noticeValueView;
	TextView noticeTipsView;
	LinearLayout paddingTopLayout;
	LinearLayout bottomNoticeLayout;
	RelativeLayout gotoDetailLayout;
}
