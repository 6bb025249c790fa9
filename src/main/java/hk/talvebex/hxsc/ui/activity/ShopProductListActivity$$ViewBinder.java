/*
 * Binds ShopProductListActivity's product list view to lvShopProductList, failing with the field's
 * name if the id is missing, and clears that field again in unbind.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import hk.talvebex.hxsc.R;

public class ShopProductListActivity$$ViewBinder<T extends ShopProductListActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_shop_product_list, "field 'lvShopProductList'");
    target.lvShopProductList = finder.castView(view, R.id.lv_shop_product_list, "field 'lvShopProductList'");
  }

  @Override public void unbind(T target) {
    target.lvShopProductList = null;
  }
}
