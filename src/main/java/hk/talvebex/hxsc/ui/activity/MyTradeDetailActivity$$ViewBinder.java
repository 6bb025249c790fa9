/*
 * Generated ButterKnife binder that connects the activity's layout views to its package-visible
 * fields and clears them again. bind looks up seventeen ids in source through the Finder, casting
 * each view to its field's declared type where that type is narrower than View. unbind sets those
 * same seventeen fields back to null. bind must run after the layout has been set, since every
 * lookup is required.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import hk.talvebex.hxsc.R;

public class MyTradeDetailActivity$$ViewBinder<T extends MyTradeDetailActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Fields typed as plain View are assigned directly. castView is used only where the field is a
    // TextView, RelativeLayout, LinearLayout or FixedViewPager and so needs a cast.
    view = finder.findRequiredView(source, R.id.v_index_1, "field 'vIndex1'");
    target.vIndex1 = view;
    view = finder.findRequiredView(source, R.id.tv_title_1, "field 'tvTitle1'");
    target.tvTitle1 = finder.castView(view, R.id.tv_title_1, "field 'tvTitle1'");
    view = finder.findRequiredView(source, R.id.rl_index_1, "field 'rlIndex1'");
    target.rlIndex1 = finder.castView(view, R.id.rl_index_1, "field 'rlIndex1'");
    view = finder.findRequiredView(source, R.id.v_index_2, "field 'vIndex2'");
    target.vIndex2 = view;
    view = finder.findRequiredView(source, R.id.tv_title_2, "field 'tvTitle2'");
    target.tvTitle2 = finder.castView(view, R.id.tv_title_2, "field 'tvTitle2'");
    view = finder.findRequiredView(source, R.id.rl_index_2, "field 'rlIndex2'");
    target.rlIndex2 = finder.castView(view, R.id.rl_index_2, "field 'rlIndex2'");
    view = finder.findRequiredView(source, R.id.v_index_3, "field 'vIndex3'");
    target.vIndex3 = view;
    view = finder.findRequiredView(source, R.id.tv_title_3, "field 'tvTitle3'");
    target.tvTitle3 = finder.castView(view, R.id.tv_title_3, "field 'tvTitle3'");
    view = finder.findRequiredView(source, R.id.rl_index_3, "field 'rlIndex3'");
    target.rlIndex3 = finder.castView(view, R.id.rl_index_3, "field 'rlIndex3'");
    view = finder.findRequiredView(source, R.id.ll_top_title_index, "field 'llTopTitleIndex'");
    target.llTopTitleIndex = finder.castView(view, R.id.ll_top_title_index, "field 'llTopTitleIndex'");
    view = finder.findRequiredView(source, R.id.vp_main_container, "field 'vpMainContainer'");
    target.vpMainContainer = finder.castView(view, R.id.vp_main_container, "field 'vpMainContainer'");
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'");
    target.rlBottom = finder.castView(view, R.id.rl_bottom, "field 'rlBottom'");
    view = finder.findRequiredView(source, R.id.v_index_1_1, "field 'vIndex11'");
    target.vIndex11 = view;
    view = finder.findRequiredView(source, R.id.v_index_2_1, "field 'vIndex21'");
    target.vIndex21 = view;
    view = finder.findRequiredView(source, R.id.v_index_3_1, "field 'vIndex31'");
    target.vIndex31 = view;
    view = finder.findRequiredView(source, R.id.tv_menu_1, "field 'tvMenu1'");
    target.tvMenu1 = finder.castView(view, R.id.tv_menu_1, "field 'tvMenu1'");
    view = finder.findRequiredView(source, R.id.tv_menu_2, "field 'tvMenu2'");
    target.tvMenu2 = finder.castView(view, R.id.tv_menu_2, "field 'tvMenu2'");
  }

  @Override
  public void unbind(T target) {
    target.vIndex1 = null;
    target.tvTitle1 = null;
    target.rlIndex1 = null;
    target.vIndex2 = null;
    target.tvTitle2 = null;
    target.rlIndex2 = null;
    target.vIndex3 = null;
    target.tvTitle3 = null;
    target.rlIndex3 = null;
    target.llTopTitleIndex = null;
    target.vpMainContainer = null;
    target.rlBottom = null;
    target.vIndex11 = null;
    target.vIndex21 = null;
    target.vIndex31 = null;
    target.tvMenu1 = null;
    target.tvMenu2 = null;
  }
}
