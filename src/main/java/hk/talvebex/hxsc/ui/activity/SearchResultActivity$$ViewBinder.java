/*
 * Connects SearchResultActivity's three view fields to the inflated layout by id. It also loads
 * the empty-result format string from the resources of the context behind source. unbind nulls the
 * three views but leaves emptyResultFormat set.
 */
package hk.talvebex.hxsc.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.ui.view.xlist.XListView;

public class SearchResultActivity$$ViewBinder<T extends SearchResultActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_search_result, "field 'lvSearchResult'");
    target.lvSearchResult = finder.castView(view, R.id.lv_search_result, "field 'lvSearchResult'");
    view = finder.findRequiredView(source, R.id.ll_search_result, "field 'llSearchResult'");
    target.llSearchResult = finder.castView(view, R.id.ll_search_result, "field 'llSearchResult'");
    view = finder.findRequiredView(source, R.id.tv_search_result_empty, "field 'tvSearchResultEmpty'");
    target.tvSearchResultEmpty = finder.castView(view, R.id.tv_search_result_empty, "field 'tvSearchResultEmpty'");
    // The string comes from the same source as the views, so the format follows that context's
    // resource configuration.
    Context context = finder.getContext(source);
    target.emptyResultFormat = context.getResources().getString(R.string.search_result_empty_format);
  }

  @Override
  public void unbind(T target) {
    target.lvSearchResult = null;
    target.llSearchResult = null;
    target.tvSearchResultEmpty = null;
  }
}
