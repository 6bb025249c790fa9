/*
 * Connects SearchActivity's view fields and click handling to the inflated layout. bind looks up
 * each of six views by resource id, casts it to the field's type and assigns it to the target. The
 * three clickable views also get a listener that forwards to target.onClick. unbind sets the same
 * six fields back to null, so after it the target's view fields read null.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.zhy.view.flowlayout.TagFlowLayout;

import hk.talvebex.hxsc.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field in that error. A layout without any of these ids therefore fails here rather than
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.et_search_input, "field 'etSearchInput'");
    target.etSearchInput = finder.castView(view, R.id.et_search_input, "field 'etSearchInput'");
    view = finder.findRequiredView(source, R.id.iv_search_clear, "field 'ivSearchClear' and method 'onClick'");
    target.ivSearchClear = finder.castView(view, R.id.iv_search_clear, "field 'ivSearchClear'");
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any view
    // using it is still pending, so a fast double tap reaches onClick once. The view passed on
    // lets onClick tell the three buttons apart by id.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view = finder.findRequiredView(source, R.id.tv_search_cancel, "field 'tvSearchCancel' and method 'onClick'");
    target.tvSearchCancel = finder.castView(view, R.id.tv_search_cancel, "field 'tvSearchCancel'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view = finder.findRequiredView(source, R.id.iv_search_history_clear, "field 'ivSearchHistoryClear' and method 'onClick'");
    target.ivSearchHistoryClear = finder.castView(view, R.id.iv_search_history_clear, "field 'ivSearchHistoryClear'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view = finder.findRequiredView(source, R.id.fl_search, "field 'flSearch'");
    target.flSearch = finder.castView(view, R.id.fl_search, "field 'flSearch'");
    view = finder.findRequiredView(source, R.id.ll_search_content, "field 'llSearchContent'");
    target.llSearchContent = finder.castView(view, R.id.ll_search_content, "field 'llSearchContent'");
  }

  @Override
  public void unbind(T target) {
    target.etSearchInput = null;
    target.ivSearchClear = null;
    target.tvSearchCancel = null;
    target.ivSearchHistoryClear = null;
    target.flSearch = null;
    target.llSearchContent = null;
  }
}
