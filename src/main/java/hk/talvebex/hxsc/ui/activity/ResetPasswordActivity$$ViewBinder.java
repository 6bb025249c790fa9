/*
 * Connects the reset-password screen's views to the activity. bind looks up each required view in
 * the source by resource ID and casts it into the matching activity field. It attaches click
 * listeners to the send button, the eye icon and the confirm button, then loads the resend format
 * string. unbind clears the view fields again. All three listeners forward to the activity's
 * single onClick, which tells them apart by view ID.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.ui.view.InputWithClearLayout;

public class ResetPasswordActivity$$ViewBinder<T extends ResetPasswordActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView fails, naming the given description, if the ID is absent from the layout.
    // castView fails if the view is not of the field's type. Either way, a layout mismatch shows
    // up at bind time rather than as a null later.
    target.llResetPwPhone = ((InputWithClearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_reset_pw_phone, "field 'llResetPwPhone'"), R.id.ll_reset_pw_phone, "field 'llResetPwPhone'"));
    target.etResetPasswordCode = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_reset_password_code, "field 'etResetPasswordCode'"), R.id.et_reset_password_code, "field 'etResetPasswordCode'"));
    // For clickable views, the looked-up view is kept in a local so that the same instance both
    // fills the field and receives the listener.
    View view = (View)finder.findRequiredView(source, R.id.tv_reset_password_send, "field 'tvResetPasswordSend' and method 'onClick'");
    target.tvResetPasswordSend = ((TextView)finder.castView(view, R.id.tv_reset_password_send, "field 'tvResetPasswordSend'"));
    view.setOnClickListener(new SendClickListener(this, target));
    target.etResetPasswordNew = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_reset_password_new, "field 'etResetPasswordNew'"), R.id.et_reset_password_new, "field 'etResetPasswordNew'"));
    View view1 = (View)finder.findRequiredView(source, R.id.iv_reset_password_eye, "field 'ivResetPasswordEye' and method 'onClick'");
    target.ivResetPasswordEye = ((ImageView)finder.castView(view1, R.id.iv_reset_password_eye, "field 'ivResetPasswordEye'"));
    view1.setOnClickListener(new EyeClickListener(this, target));
    View view2 = (View)finder.findRequiredView(source, R.id.tv_reset_password_ok, "field 'tvResetPasswordOk' and method 'onClick'");
    target.tvResetPasswordOk = ((TextView)finder.castView(view2, R.id.tv_reset_password_ok, "field 'tvResetPasswordOk'"));
    view2.setOnClickListener(new OkClickListener(this, target));
    // The string is read from resources through the source's context, not from a view, so it needs
    // no view lookup.
    target.resendFormat = finder.getContext(source).getResources().getString(R.string.reset_password_resend_format);
  }

  @Override
  public void unbind(T target)
  {
    // Only the six view fields are reset here; resendFormat is not a view and keeps its value.
    target.llResetPwPhone = null;
    target.etResetPasswordCode = null;
    target.tvResetPasswordSend = null;
    target.etResetPasswordNew = null;
    target.ivResetPasswordEye = null;
    target.tvResetPasswordOk = null;
  }

  /**
   * The ButterKnife base class drops a click that arrives right after another. doClick passes the
   * clicked view on so that onClick can switch on its ID. The binder reference is stored but not
   * read.
   */
  static final class SendClickListener extends DebouncingOnClickListener {
    final ResetPasswordActivity$$ViewBinder binder;
    final ResetPasswordActivity target;

    SendClickListener(ResetPasswordActivity$$ViewBinder binder, ResetPasswordActivity target)
    {
      this.binder = binder;
      this.target = target;
    }

    @Override
    public final void doClick(View p1)
    {
      this.target.onClick(p1);
    }
  }

  /**
   * Same forwarding as SendClickListener, for the show/hide-password icon.
   */
  static final class EyeClickListener extends DebouncingOnClickListener {
    final ResetPasswordActivity$$ViewBinder binder;
    final ResetPasswordActivity target;

    EyeClickListener(ResetPasswordActivity$$ViewBinder binder, ResetPasswordActivity target)
    {
      this.binder = binder;
      this.target = target;
    }

    @Override
    public final void doClick(View p1)
    {
      this.target.onClick(p1);
    }
  }

  /**
   * Same forwarding as SendClickListener, for the confirm button.
   */
  static final class OkClickListener extends DebouncingOnClickListener {
    final ResetPasswordActivity$$ViewBinder binder;
    final ResetPasswordActivity target;

    OkClickListener(ResetPasswordActivity$$ViewBinder binder, ResetPasswordActivity target)
    {
      this.binder = binder;
      this.target = target;
    }

    @Override
    public final void doClick(View p1)
    {
      this.target.onClick(p1);
    }
  }
}
