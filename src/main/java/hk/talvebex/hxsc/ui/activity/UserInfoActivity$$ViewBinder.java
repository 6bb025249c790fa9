/*
 * Binds four views of UserInfoActivity by their layout ids and clears them again: bind looks up
 * each id through the Finder, casts the view to the field's type and assigns it, and unbind sets
 * the same four fields back to null.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.ui.view.RoundImage.PorterShapeImageView;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        // findRequiredView throws with a message naming the field when the id is absent, so the
        // layout must contain all four ids.
        target.psivAvatar = (PorterShapeImageView) finder.castView((View) finder.findRequiredView(source, R.id.psiv_avatar, "field 'psivAvatar'"), R.id.psiv_avatar, "field 'psivAvatar'");
        target.llAvatar = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_avatar, "field 'llAvatar'"), R.id.ll_avatar, "field 'llAvatar'");
        target.tvNickname = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'"), R.id.tv_nickname, "field 'tvNickname'");
        target.llNickname = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_nickname, "field 'llNickname'"), R.id.ll_nickname, "field 'llNickname'");
    }

    @Override
    public void unbind(T target) {
        // Called from ButterKnife.unbind in onDestroy, so the activity stops holding its views.
        target.psivAvatar = null;
        target.llAvatar = null;
        target.tvNickname = null;
        target.llNickname = null;
    }
}
