/*
 * ButterKnife binder for PictureFragment: bind looks up the photo view and the thumbnail layout by
 * id, throwing if either is missing, and casts them into the target's fields; unbind nulls both.
 */
package hk.talvebex.hxsc.ui.base;

import android.view.View;

import butterknife.ButterKnife;

import hk.talvebex.hxsc.R;

public class PictureFragment$$ViewBinder<T extends hk.talvebex.hxsc.ui.base.PictureFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_show_photo, "field 'ivShowPhoto'");
    target.ivShowPhoto = finder.castView(view, R.id.iv_show_photo, "field 'ivShowPhoto'");
    view = finder.findRequiredView(source, R.id.rl_show_thumb, "field 'rlShowThumb'");
    target.rlShowThumb = finder.castView(view, R.id.rl_show_thumb, "field 'rlShowThumb'");
  }

  @Override public void unbind(T target) {
    target.ivShowPhoto = null;
    target.rlShowThumb = null;
  }
}
