/*
 * Looks up the required R.id.xlist view in the source, casts it to ListView and stores it in the
 * fragment's xlist field; unbind sets that field back to null.
 */
package hk.talvebex.hxsc.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;

import hk.talvebex.hxsc.R;

public class MyTradeDetailThreePageFragment$$ViewBinder<T extends MyTradeDetailThreePageFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xlist, "field 'xlist'");
    target.xlist = (ListView) finder.castView(view, R.id.xlist, "field 'xlist'");
  }

  @Override public void unbind(T target) {
    target.xlist = null;
  }
}
