/*
 * Looks up the required list view by its id in the given source and assigns it to the activity's
 * xlvMyTradeList field; unbind sets that field back to null.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import hk.talvebex.hxsc.R;

public class MyTradeActivity$$ViewBinder<T extends MyTradeActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xlv_my_trade_list, "field 'xlvMyTradeList'");
    target.xlvMyTradeList = finder.castView(view, R.id.xlv_my_trade_list, "field 'xlvMyTradeList'");
  }

  @Override public void unbind(T target) {
    target.xlvMyTradeList = null;
  }
}
