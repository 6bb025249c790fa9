/*
 * Connects the trade list screen to its layout: bind looks up the view with id fl_trade_list and
 * stores it in flTradeList, and unbind clears that field.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.ViewBinder;

import hk.talvebex.hxsc.R;

public class TradeListActivity$$ViewBinder<T extends hk.talvebex.hxsc.ui.activity.TradeListActivity> implements ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.fl_trade_list, "field 'flTradeList'");
    target.flTradeList = finder.castView(view, R.id.fl_trade_list, "field 'flTradeList'");
  }

  @Override
  public void unbind(T target) {
    target.flTradeList = null;
  }
}
