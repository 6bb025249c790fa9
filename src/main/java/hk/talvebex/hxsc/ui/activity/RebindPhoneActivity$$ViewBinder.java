/*
 * Binds the rebind-phone screen's two rows, its code input and its two buttons to
 * RebindPhoneActivity's fields. It routes both buttons' clicks to the activity's onClick and loads
 * the countdown label format from resources. unbind clears the five view fields only, so
 * formatCountDownText keeps its value.
 */
package hk.talvebex.hxsc.ui.activity;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import hk.talvebex.hxsc.R;

public class RebindPhoneActivity$$ViewBinder<T extends RebindPhoneActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_rebind_phone_pw, "field 'llRebindPhonePw'");
    target.llRebindPhonePw = finder.castView(view, R.id.ll_rebind_phone_pw, "field 'llRebindPhonePw'");
    view = finder.findRequiredView(source, R.id.ll_rebind_phone_new, "field 'llRebindPhoneNew'");
    target.llRebindPhoneNew = finder.castView(view, R.id.ll_rebind_phone_new, "field 'llRebindPhoneNew'");
    view = finder.findRequiredView(source, R.id.et_rebind_phone_code, "field 'etRebindPhoneCode'");
    target.etRebindPhoneCode = finder.castView(view, R.id.et_rebind_phone_code, "field 'etRebindPhoneCode'");
    view = finder.findRequiredView(source, R.id.tv_rebind_phone_code, "field 'tvRebindPhoneCode' and method 'onClick'");
    target.tvRebindPhoneCode = finder.castView(view, R.id.tv_rebind_phone_code, "field 'tvRebindPhoneCode'");
    // DebouncingOnClickListener drops a tap that arrives while an earlier tap is still pending on
    // the main thread, so a quick double tap calls onClick once. Both buttons call the same
    // onClick, which receives the tapped view as p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_rebind_phone_ok, "field 'tvRebindPhoneOk' and method 'onClick'");
    target.tvRebindPhoneOk = finder.castView(view, R.id.tv_rebind_phone_ok, "field 'tvRebindPhoneOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The string is read through the context of source, the same object the views were found in.
    Resources res = finder.getContext(source).getResources();
    target.formatCountDownText = res.getString(R.string.register_retry_send_sms_label);
  }

  @Override public void unbind(T target) {
    target.llRebindPhonePw = null;
    target.llRebindPhoneNew = null;
    target.etRebindPhoneCode = null;
    target.tvRebindPhoneCode = null;
    target.tvRebindPhoneOk = null;
  }
}
