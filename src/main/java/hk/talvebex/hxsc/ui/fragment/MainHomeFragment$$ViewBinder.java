/*
 * Binds eight widget fields of the home fragment to views found by id in a given source, and
 * clears them again. For each field, bind looks the id up with findRequiredView and then casts the
 * view to the field's declared type. The field description goes to both calls, so an absent view
 * or a wrong type is reported against that field. unbind sets the same eight fields back to null,
 * and the fragment reaches it through ButterKnife.unbind in onDestroyView.
 */
package hk.talvebex.hxsc.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import hk.talvebex.hxsc.R;

/**
 * T is bounded by the home fragment type, so every field assignment below compiles against that
 * fragment's package-visible fields.
 */
public class MainHomeFragment$$ViewBinder<T extends hk.talvebex.hxsc.ui.fragment.MainHomeFragment> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        // The id and field description are passed twice: first to find the view, then to cast it.
        // A missing view or a wrong type therefore names the field in the error.
        target.xlist = (hk.talvebex.hxsc.ui.view.xlist.XListView) finder.castView((View) finder.findRequiredView(source, R.id.xlist , "field 'xlist'"), R.id.xlist, "field 'xlist'");
        target.rl_bar = (android.widget.RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_bar , "field 'rl_bar'"), R.id.rl_bar, "field 'rl_bar'");
        target.fl_msg = (android.widget.FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_msg , "field 'fl_msg'"), R.id.fl_msg, "field 'fl_msg'");
        target.iv_message = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_message , "field 'iv_message'"), R.id.iv_message, "field 'iv_message'");
        target.tv_msg = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_msg , "field 'tv_msg'"), R.id.tv_msg, "field 'tv_msg'");
        target.ll_search_bg = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_search_bg , "field 'll_search_bg'"), R.id.ll_search_bg, "field 'll_search_bg'");
        target.ll_home_search = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_home_search , "field 'll_home_search'"), R.id.ll_home_search, "field 'll_home_search'");
        target.rl_bar_real = (android.widget.RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_bar_real , "field 'rl_bar_real'"), R.id.rl_bar_real, "field 'rl_bar_real'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the destroyed view hierarchy be collected while the fragment
        // instance lives on. Any code that reads these fields after unbind sees null.
        target.xlist = null;
        target.rl_bar = null;
        target.fl_msg = null;
        target.iv_message = null;
        target.tv_msg = null;
        target.ll_search_bg = null;
        target.ll_home_search = null;
        target.rl_bar_real = null;
    }
}
