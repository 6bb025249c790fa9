/*
 * Binds the guide screen's pager and circle indicator by resource id, casting each view to its
 * field type; ButterKnife throws if either view is missing. The unbind method clears both fields,
 * so the activity must not use them afterwards.
 */
package hk.talvebex.hxsc.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.ui.view.CircleIndicatorGreen;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.indicator_default, "field 'indicatorDefault'");
    target.indicatorDefault = finder.castView(view, R.id.indicator_default, "field 'indicatorDefault'");
  }

  /**
   * Nulls both bound fields, so the activity stops referencing its views.
   */
  @Override public void unbind(T target) {
    target.viewpager = null;
    target.indicatorDefault = null;
  }
}
