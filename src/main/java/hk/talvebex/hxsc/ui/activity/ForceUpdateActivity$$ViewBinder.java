/*
 * Binds the six view fields of the forced-update screen, and clears them again. Each view is
 * looked up by resource id in the given source and then cast to its field's type. ButterKnife's
 * findRequiredView throws if a view is missing, so a layout without one of these ids fails at bind
 * time rather than later. The unbind method nulls the same six fields, so the activity must not
 * touch them after unbinding.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import hk.talvebex.hxsc.R;

public class ForceUpdateActivity$$ViewBinder<T extends ForceUpdateActivity> implements ViewBinder<T> {
  /**
   * Each field's description string is used only in the error message when the lookup or cast
   * fails.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.pb_down_ing, "field 'pbDownIng'");
    target.pbDownIng = finder.castView(view, R.id.pb_down_ing, "field 'pbDownIng'");
    view = finder.findRequiredView(source, R.id.bt_cancel, "field 'btCancel'");
    target.btCancel = finder.castView(view, R.id.bt_cancel, "field 'btCancel'");
    view = finder.findRequiredView(source, R.id.bt_ok, "field 'btOk'");
    target.btOk = finder.castView(view, R.id.bt_ok, "field 'btOk'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'tvProgress'");
    target.tvProgress = finder.castView(view, R.id.tv_progress, "field 'tvProgress'");
  }

  /**
   * Nulls every field set in bind, so the destroyed activity no longer holds references to its
   * views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvContent = null;
    target.pbDownIng = null;
    target.btCancel = null;
    target.btOk = null;
    target.tvProgress = null;
  }
}
