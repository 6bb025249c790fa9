/*
 * Connects GuideFragment's three view fields to the views of its inflated layout and clears them
 * again on unbind. Each field is found with findRequiredView and then cast with castView under the
 * same id, so an absent id fails with a message naming that field instead of leaving it null.
 */
package hk.talvebex.hxsc.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import hk.talvebex.hxsc.R;

public class GuideFragment$$ViewBinder<T extends GuideFragment> implements ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.parent, "field 'parent'");
        target.parent = finder.castView(view, R.id.parent, "field 'parent'");
        view = finder.findRequiredView(source, R.id.iv_guide_index, "field 'ivGuideIndex'");
        target.ivGuideIndex = finder.castView(view, R.id.iv_guide_index, "field 'ivGuideIndex'");
        view = finder.findRequiredView(source, R.id.ib_in, "field 'ibIn'");
        target.ibIn = finder.castView(view, R.id.ib_in, "field 'ibIn'");
    }

    /**
     * Drops the view references when GuideFragment.onDestroyView() calls ButterKnife.unbind.
     */
    @Override public void unbind(T target) {
        target.parent = null;
        target.ivGuideIndex = null;
        target.ibIn = null;
    }
}
