/*
 * Binds each TradeItemBean in the fragment's bills list to a ListView row, and reads the
 * fragment's editable flag, note, exchangePrice and total to choose what each row shows. Rows are
 * inflated once and then recycled through ThreePageViewHolder, so each bind resets every
 * visibility and listener it relies on. In editable mode, the minus and plus buttons and the
 * QuantityDialog change the bean's temporary count in place, then redraw the list and ask the
 * fragment to update its footer.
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
import hk.talvebex.hxsc.ui.view.dialog.QuantityDialog;

final class ThreePageAdapter extends BaseAdapter {
	/**
	 * The owning fragment holds the list, flags and totals read on every bind; the adapter keeps
	 * no data of its own.
	 */
	final MyTradeDetailThreePageFragment fragment;

	ThreePageAdapter(MyTradeDetailThreePageFragment fragment) {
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
		ThreePageViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated, its
		// children are looked up once into a holder, and the holder is stored as the view's tag; a
		// recycled view reuses that tag.
		if (convertView == null) {
			holder = new ThreePageViewHolder(this);
			convertView = LayoutInflater.from(fragment.activity).inflate(
					R.layout.row_item_mytrade_page_three, null);
			holder.mainImage = (ImageView) convertView
					.findViewById(R.id.iv_main);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.valueView = (TextView) convertView
					.findViewById(R.id.tv_value);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.tv_item_status);
			holder.noticeTipsView = (TextView) convertView
					.findViewById(R.id.tv_bottom_notice_tips);
			holder.noticeValueUnimView = (TextView) convertView
					.findViewById(R.id.tv_bottom_notice_value_unim);
			holder.noticeValueView = (TextView) convertView
					.findViewById(R.id.tv_bottom_notice_value);
			holder.inputView = (TextView) convertView
					.findViewById(R.id.et_input);
			holder.countView = (TextView) convertView
					.findViewById(R.id.tv_count);
			holder.minusButton = (ImageView) convertView
					.findViewById(R.id.iv_minus);
			holder.plusButton = (ImageView) convertView
					.findViewById(R.id.iv_plus);
			holder.paddingTopLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_pading_top);
			holder.bottomNoticeLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_bottom_notice);
			holder.addMinusLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_add_minus);
			holder.currentValueLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_current_value_lay);
			holder.gotoDetailLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_goto_detail_lay);
			convertView.setTag(holder);
		} else {
			holder = (ThreePageViewHolder) convertView.getTag();
		}
		final TradeItemBean bean = fragment.bills.get(position);
		MainApp.getInstance().loadDefaultImage(bean.getImageUrl(),
				holder.mainImage);
		holder.titleView.setText(bean.getProductName());
		holder.valueView.setText(SpannableUtils.concat(
				new SpannableString(fragment.getResources().getString(
						R.string.common_unit_money)), SpannableUtils
						.applyRelativeSize(
								new SpannableString(PriceFormatter.formatPrice(bean
										.getPrice())), 1.45f)));
		// Both branches set visibility because a recycled row keeps the state of the position it
		// last showed; only the first row gets the top padding.
		if (position == 0) {
			holder.paddingTopLayout.setVisibility(View.VISIBLE);
		} else {
			holder.paddingTopLayout.setVisibility(View.GONE);
		}

		if (fragment.editable) {
			holder.currentValueLayout.setVisibility(View.VISIBLE);
			holder.addMinusLayout.setVisibility(View.VISIBLE);
			holder.countView.setVisibility(View.GONE);
			// The input shows tempCount, the working quantity changed by the buttons and the
			// dialog, while read-only rows show getCount instead.
			holder.inputView.setText("" + bean.getTempCount());
			// Listeners are replaced on every bind so a recycled row acts on its current bean,
			// which is final so that the listeners can capture it.
			holder.minusButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The guard stops this button from taking tempCount below zero: at 0 a tap
					// does nothing, and at 3 it becomes 2 and the whole list is redrawn.
					if (bean.getTempCount() != 0) {
						bean.setTempCount(bean.getTempCount() - 1);
						notifyDataSetChanged();
						fragment.updateFooterLayout();
					}
				}
			});

			holder.plusButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bean.setTempCount(bean.getTempCount() + 1);
					notifyDataSetChanged();
					fragment.updateFooterLayout();
				}
			});

			holder.inputView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is created once and kept on the fragment, so each tap resets its
					// max, item and confirm listener to this row before showing it.
					if (fragment.dialog == null) {
						fragment.dialog = new QuantityDialog(fragment.getActivity());
					}
					fragment.dialog.max = 0;
					fragment.dialog.setItem(bean);
					fragment.dialog.confirmListener = new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									notifyDataSetChanged();
									fragment.updateFooterLayout();
								}
							};

					fragment.dialog.show();
				}
			});

		} else {
			holder.addMinusLayout.setVisibility(View.GONE);
			holder.countView.setVisibility(View.VISIBLE);
			holder.countView.setText("x " + bean.getCount());
			holder.currentValueLayout.setVisibility(View.GONE);
		}

		// Only the last row shows the footer with the totals
		if (position == fragment.bills.size() - 1) {
			holder.bottomNoticeLayout.setVisibility(View.VISIBLE);
			holder.noticeTipsView.setText(fragment.note);
			holder.noticeValueView
					.setText(SpannableUtils.concat(new SpannableString(fragment
							.getResources().getString(R.string.common_unit_money)),
							SpannableUtils.applyRelativeSize(new SpannableString(
									PriceFormatter.formatPrice(Double
											.valueOf(fragment.exchangePrice))),
									1.45f)));
			// In editable mode a second footer value shows fragment.total next to exchangePrice;
			// both show the currency unit string followed by the price at 1.45 times relative
			// size.
			if (fragment.editable) {
				holder.noticeValueUnimView.setVisibility(View.VISIBLE);
				holder.noticeValueUnimView
						.setText(SpannableUtils.concat(new SpannableString(
								fragment.getResources()
										.getString(R.string.common_unit_money)),
								SpannableUtils.applyRelativeSize(
										new SpannableString(PriceFormatter
												.formatPrice(Double.valueOf(fragment.total))),
										1.45f)));
			} else {
				holder.noticeValueUnimView.setVisibility(View.GONE);
			}
		} else {
			holder.bottomNoticeLayout.setVisibility(View.GONE);
		}

		// Warn when the chosen count exceeds the available stock
		if (bean.getTempCount() > Integer.valueOf(bean.getStock())) {
			// getStock is parsed as an int on every bind, so a non-numeric stock string throws
			// NumberFormatException; a tempCount of 5 against a stock of "3" shows the status
			// view.
			holder.statusView.setVisibility(View.VISIBLE);
		} else {
			holder.statusView.setVisibility(View.GONE);
		}

		// The tips text is set on every row, so rows with a hidden footer also carry the note.
		holder.noticeTipsView.setText(fragment.note);
		// Tapping the row area passes this bean's product id under the key ProductId to
		// ProductInfoActivity.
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
