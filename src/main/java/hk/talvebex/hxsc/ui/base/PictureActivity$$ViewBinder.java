/*
 * ButterKnife binder for PictureActivity: bind finds the pager and the position text by id and
 * casts them into the target's fields, and unbind sets both fields back to null.
 */
package hk.talvebex.hxsc.ui.base;

import android.view.View;

import butterknife.ButterKnife;

import hk.talvebex.hxsc.R;

public class PictureActivity$$ViewBinder<T extends hk.talvebex.hxsc.ui.base.PictureActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.vp_picture_container, "field 'vpPictureContainer'");
    target.vpPictureContainer = finder.castView(view, R.id.vp_picture_container, "field 'vpPictureContainer'");
    view = finder.findRequiredView(source, R.id.tv_picture_position, "field 'tvPicturePosition'");
    target.tvPicturePosition = finder.castView(view, R.id.tv_picture_position, "field 'tvPicturePosition'");
  }

  @Override public void unbind(T target) {
    target.vpPictureContainer = null;
    target.tvPicturePosition = null;
  }
}
