/*
 * Connects TradeListFragment's annotated fields to views in its layout. bind looks up each
 * required view by id, casts it into the matching field, and routes taps on the order-confirm view
 * to the fragment's onClick. unbind clears the same five fields, so the fragment keeps no view
 * references once its view is gone.
 */
package hk.talvebex.hxsc.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.ui.view.stickylistview.StickyListHeadersListView;

public class TradeListFragment$$ViewBinder<T extends TradeListFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is absent, so the layout
    // must contain all five ids.
    view = finder.findRequiredView(source, R.id.tv_trade_list_sum, "field 'tvTradeListSum'");
    target.tvTradeListSum = finder.castView(view, R.id.tv_trade_list_sum, "field 'tvTradeListSum'");
    view = finder.findRequiredView(source, R.id.tv_trade_list_hint, "field 'tvTradeListHint'");
    target.tvTradeListHint = finder.castView(view, R.id.tv_trade_list_hint, "field 'tvTradeListHint'");
    view = finder.findRequiredView(source, R.id.rl_trade_list_bottom, "field 'rlTradeListBottom'");
    target.rlTradeListBottom = finder.castView(view, R.id.rl_trade_list_bottom, "field 'rlTradeListBottom'");
    view = finder.findRequiredView(source, R.id.lv_trade_list, "field 'lvTradeList'");
    target.lvTradeList = finder.castView(view, R.id.lv_trade_list, "field 'lvTradeList'");
    view = finder.findRequiredView(source, R.id.tv_trade_sponsor_confirm, "field 'tvTradeSponsorConfirm' and method 'onClick'");
    target.tvTradeSponsorConfirm = finder.castView(view, R.id.tv_trade_sponsor_confirm, "field 'tvTradeSponsorConfirm'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap cannot launch TradeSponsorActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTradeListSum = null;
    target.tvTradeListHint = null;
    target.rlTradeListBottom = null;
    target.lvTradeList = null;
    target.tvTradeSponsorConfirm = null;
  }
}
