/*
 * Binds the eight view fields of MainMeFragment, which MainMeFragment.onCreateView triggers by
 * passing its inflated view to ButterKnife.bind. Each field is located by id with
 * findRequiredView, which fails with a message naming the field if the id is absent, and then cast
 * by castView to the type the field declares, so the layout's view must be of that type.
 */
package hk.talvebex.hxsc.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import hk.talvebex.hxsc.R;

public class MainMeFragment$$ViewBinder<T extends MainMeFragment>
    implements
    ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // source is the view from onCreateView, searched once for each id in turn.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ll_me_info, "field 'llMeInfo'");
    target.llMeInfo = finder.castView(view, R.id.ll_me_info, "field 'llMeInfo'");
    view = finder.findRequiredView(source, R.id.ll_my_product, "field 'llMyProduct'");
    target.llMyProduct = finder.castView(view, R.id.ll_my_product, "field 'llMyProduct'");
    view = finder.findRequiredView(source, R.id.ll_my_trade, "field 'llMyTrade'");
    target.llMyTrade = finder.castView(view, R.id.ll_my_trade, "field 'llMyTrade'");
    view = finder.findRequiredView(source, R.id.ll_me_base_setting, "field 'llMeBaseSetting'");
    target.llMeBaseSetting = finder.castView(view, R.id.ll_me_base_setting, "field 'llMeBaseSetting'");
    // refreshUserInfo toggles tvChecking and sets or clears llBusinessInfo's click listener by
    // user type, so both must be bound before it first runs.
    view = finder.findRequiredView(source, R.id.tv_checking, "field 'tvChecking'");
    target.tvChecking = finder.castView(view, R.id.tv_checking, "field 'tvChecking'");
    view = finder.findRequiredView(source, R.id.ll_business_info, "field 'llBusinessInfo'");
    target.llBusinessInfo = finder.castView(view, R.id.ll_business_info, "field 'llBusinessInfo'");
  }

  /**
   * Drops every view reference when MainMeFragment.onDestroyView() calls ButterKnife.unbind. After that, the
   * fields read as null until the next bind.
   */
  @Override
  public void unbind(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.llMeInfo = null;
    target.llMyProduct = null;
    target.llMyTrade = null;
    target.llMeBaseSetting = null;
    target.tvChecking = null;
    target.llBusinessInfo = null;
  }
}
