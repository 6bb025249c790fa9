/*
 * Connects the system message screen to its layout: bind looks up the view with id
 * xlv_sys_msg_list and stores it in the screen's xlvSysMsgList field, and unbind clears that
 * field.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.ViewBinder;

import hk.talvebex.hxsc.R;

public class SysMessageListActivity$$ViewBinder<T extends hk.talvebex.hxsc.ui.activity.SysMessageListActivity> implements ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks this id, and the quoted field name identifies
    // the field in that failure message.
    view = finder.findRequiredView(source, R.id.xlv_sys_msg_list, "field 'xlvSysMsgList'");
    target.xlvSysMsgList = finder.castView(view, R.id.xlv_sys_msg_list, "field 'xlvSysMsgList'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the field drops the screen's reference to the list view once the binding is
    // released.
    target.xlvSysMsgList = null;
  }
}
