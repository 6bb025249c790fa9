/*
 * Attaches the activity's view fields and two string resources to an inflated product-detail
 * layout. bind looks up each view by id with findRequiredView, casts it to the field's declared
 * type and stores it, then reads two strings from the source's resources. unbind clears only the
 * view references. The layout must already be inflated when bind runs, because every view lookup
 * is required.
 */
package hk.talvebex.hxsc.ui.activity;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import hk.talvebex.hxsc.R;

/**
 * The type parameter accepts ProductInfoActivity or any subclass, so one binder serves the whole
 * hierarchy.
 */
public class ProductInfoActivity$$ViewBinder<T extends ProductInfoActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each quoted field description is passed so that a missing id is reported under the field's
   * name. Because every lookup uses findRequiredView, a layout without one of these ids stops
   * binding at that field instead of leaving it null.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_product_info_cart, "field 'tvProductInfoCart'");
    target.tvProductInfoCart = finder.castView(view, R.id.tv_product_info_cart, "field 'tvProductInfoCart'");
    view = finder.findRequiredView(source, R.id.fl_product_info_banner, "field 'flProductInfoBanner'");
    target.flProductInfoBanner = finder.castView(view, R.id.fl_product_info_banner, "field 'flProductInfoBanner'");
    view = finder.findRequiredView(source, R.id.tv_product_info_name, "field 'tvProductInfoName'");
    target.tvProductInfoName = finder.castView(view, R.id.tv_product_info_name, "field 'tvProductInfoName'");
    view = finder.findRequiredView(source, R.id.tv_product_info_price, "field 'tvProductInfoPrice'");
    target.tvProductInfoPrice = finder.castView(view, R.id.tv_product_info_price, "field 'tvProductInfoPrice'");
    view = finder.findRequiredView(source, R.id.tv_product_info_stock, "field 'tvProductInfoStock'");
    target.tvProductInfoStock = finder.castView(view, R.id.tv_product_info_stock, "field 'tvProductInfoStock'");
    view = finder.findRequiredView(source, R.id.lv_product_info_trade, "field 'lvProductInfoTrade'");
    target.lvProductInfoTrade = finder.castView(view, R.id.lv_product_info_trade, "field 'lvProductInfoTrade'");
    view = finder.findRequiredView(source, R.id.ll_product_info_history, "field 'llProductInfoHistory'");
    target.llProductInfoHistory = finder.castView(view, R.id.ll_product_info_history, "field 'llProductInfoHistory'");
    view = finder.findRequiredView(source, R.id.ll_product_info_shop, "field 'llProductInfoShop'");
    target.llProductInfoShop = finder.castView(view, R.id.ll_product_info_shop, "field 'llProductInfoShop'");
    view = finder.findRequiredView(source, R.id.view_product_info_bottom_line, "field 'bottomLine'");
    // bottomLine is declared as a plain View, so the found view is stored without the cast step
    // the other fields use.
    target.bottomLine = view;
    view = finder.findRequiredView(source, R.id.tv_product_info_spec, "field 'tvProductInfoSpec'");
    target.tvProductInfoSpec = finder.castView(view, R.id.tv_product_info_spec, "field 'tvProductInfoSpec'");
    view = finder.findRequiredView(source, R.id.tv_product_info_desc, "field 'tvProductInfoDesc'");
    target.tvProductInfoDesc = finder.castView(view, R.id.tv_product_info_desc, "field 'tvProductInfoDesc'");
    view = finder.findRequiredView(source, R.id.ll_product_info_desc, "field 'llProductInfoDesc'");
    target.llProductInfoDesc = finder.castView(view, R.id.ll_product_info_desc, "field 'llProductInfoDesc'");
    // The strings come from the context of the source being bound, so they match that context's
    // configuration.
    Resources res = finder.getContext(source).getResources();
    target.pricePre = res.getString(R.string.common_unit_money);
    target.stockFormat = res.getString(R.string.product_info_stock_format);
  }

  /**
   * All twelve view fields are nulled here; pricePre and stockFormat keep their values after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.tvProductInfoCart = null;
    target.flProductInfoBanner = null;
    target.tvProductInfoName = null;
    target.tvProductInfoPrice = null;
    target.tvProductInfoStock = null;
    target.lvProductInfoTrade = null;
    target.llProductInfoHistory = null;
    target.llProductInfoShop = null;
    target.bottomLine = null;
    target.tvProductInfoSpec = null;
    target.tvProductInfoDesc = null;
    target.llProductInfoDesc = null;
  }
}
