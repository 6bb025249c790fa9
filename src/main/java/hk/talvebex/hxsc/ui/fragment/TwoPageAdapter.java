/*
 * Binds each TradeItemBean in the fragment's bills list to a read-only row showing image, name,
 * unit price and count, and recycles rows through TwoPageViewHolder. The last row also shows a
 * footer with the fragment's exchangePrice and note, and tapping a row opens ProductInfoActivity
 * for its product.
 */
package hk.talvebex.hxsc.ui.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.TradeItemBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.PriceFormatter;
import hk.talvebex.hxsc.cache.SpannableUtils;
import hk.talvebex.hxsc.ui.activity.ProductInfoActivity;

final class TwoPageAdapter extends BaseAdapter {
	final MyTradeDetailTwoPageFragment fragment;

	TwoPageAdapter(MyTradeDetailTwoPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.bills.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TwoPageViewHolder holder = null;
		// Without a recycled view, the row is inflated and its children are looked up once into a
		// holder stored as the tag; recycled views reuse that holder.
		if (convertView == null) {
			holder = new TwoPageViewHolder(this);
			convertView = LayoutInflater.from(fragment.activity).inflate(
					R.layout.row_item_mytrade_page_two, null);
			holder.mainImage = (ImageView) convertView
					.findViewById(R.id.iv_main);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.valueView = (TextView) convertView
					.findViewById(R.id.tv_value);
			holder.countView = (TextView) convertView
					.findViewById(R.id.tv_count);
			holder.noticeValueView = (TextView) convertView
					.findViewById(R.id.tv_bottom_notice_value);
			holder.noticeTipsView = (TextView) convertView
					.findViewById(R.id.tv_bottom_notice_tips);
			holder.paddingTopLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_pading_top);
			holder.bottomNoticeLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_bottom_notice);
			holder.gotoDetailLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_goto_detail_lay);
			convertView.setTag(holder);
		} else {
			holder = (TwoPageViewHolder) convertView.getTag();
		}

		// Both branches set visibility because recycled rows keep their old state; only position 0
		// shows the top padding.
		if (position == 0) {
			holder.paddingTopLayout.setVisibility(View.VISIBLE);
		} else {
			holder.paddingTopLayout.setVisibility(View.GONE);
		}

		final TradeItemBean bean = fragment.bills.get(position);
		holder.titleView.setText(bean.getProductName());

		// The price is the currency unit string followed by the formatted price at 1.4 times
		// relative size, slightly smaller than the 1.45 used by ThreePageAdapter.
		holder.valueView.setText(SpannableUtils.concat(new SpannableString(
				fragment.getResources().getString(R.string.common_unit_money)),
				SpannableUtils.applyRelativeSize(
						new SpannableString(
								PriceFormatter.formatPrice(bean.getPrice())), 1.4f)));

		holder.countView.setText("x " + bean.getCount());
		MainApp.getInstance().loadDefaultImage(bean.getImageUrl(),
				holder.mainImage);

		// Only the last row shows the footer with the total
		if (position == fragment.bills.size() - 1) {
			holder.bottomNoticeLayout.setVisibility(View.VISIBLE);
			// The footer amount comes from the fragment's exchangePrice rather than from summing
			// rows here; with 4 bills, only position 3 reaches this branch.
			holder.noticeValueView
					.setText(SpannableUtils.concat(new SpannableString(fragment
							.getResources().getString(R.string.common_unit_money)),
							SpannableUtils.applyRelativeSize(new SpannableString(
									PriceFormatter.formatPrice(Double
											.valueOf(fragment.exchangePrice))),
									1.4f)));
			holder.noticeTipsView.setText(fragment.note);
		} else {
			holder.bottomNoticeLayout.setVisibility(View.GONE);
		}

		// The listener is replaced on each bind so a recycled row opens the product of its current
		// bean.
		holder.gotoDetailLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("ProductId", bean.getProductId());
				ActivityNavigator.startActivity(fragment.activity,
						ProductInfoActivity.class, bundle);

			}
		});
		return convertView;
	}

}
