/*
 * Wires the password screen's views into a ModifyPasswordActivity. bind looks up each required
 * view in source by id, casts it and stores it in the matching target field, then attaches the
 * submit click handler; unbind clears the same four fields. A missing id makes findRequiredView
 * fail, so the layout must already be inflated.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.ui.view.InputWithClearLayout;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.llModifyPwPw = (InputWithClearLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.ll_modify_pw_pw, "field 'llModifyPwPw'"),
                R.id.ll_modify_pw_pw, "field 'llModifyPwPw'");
        target.llModifyPwNew = (InputWithClearLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.ll_modify_pw_new, "field 'llModifyPwNew'"),
                R.id.ll_modify_pw_new, "field 'llModifyPwNew'");
        target.llModifyPwNewAgain = (InputWithClearLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.ll_modify_pw_new_again, "field 'llModifyPwNewAgain'"),
                R.id.ll_modify_pw_new_again, "field 'llModifyPwNewAgain'");
        // A single lookup serves both the field and the click handler, so the description names
        // both for the error raised when the view is absent.
        view = (View) finder.findRequiredView(source, R.id.tv_modify_pw_ok, "field 'tvModifyPwOk' and method 'onClick'");
        target.tvModifyPwOk = (TextView) finder.castView(view, R.id.tv_modify_pw_ok, "field 'tvModifyPwOk'");
        // ButterKnife's DebouncingOnClickListener drops clicks that follow in quick succession, so
        // a fast double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClick(); }
        });
    }

    @Override
    public void unbind(T target) {
        target.llModifyPwPw = null;
        target.llModifyPwNew = null;
        target.llModifyPwNewAgain = null;
        target.tvModifyPwOk = null;
    }
}
