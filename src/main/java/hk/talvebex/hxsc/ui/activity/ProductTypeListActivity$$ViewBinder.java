/*
 * Connects the view fields of ProductTypeListActivity to the views in its layout and sends clicks
 * from three of those views to the activity's onClick. bind looks up each view by resource id,
 * casts it to the field's type and stores it on the target. It also attaches click listeners to
 * the "all" text, the "sales" text and the price layout. unbind sets the same nine fields back to
 * null.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hk.talvebex.hxsc.R;

public class ProductTypeListActivity$$ViewBinder<T extends ProductTypeListActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, so a layout without one of these ids fails here, and the
     * description string names the field. The `view` variable is reused for each lookup, so each
     * listener is attached right after its own lookup.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_product_type_list, "field 'lvProductTypeList'");
        target.lvProductTypeList = finder.castView(view, R.id.lv_product_type_list, "field 'lvProductTypeList'");
        view = finder.findRequiredView(source, R.id.tv_product_type_list_column_all, "field 'tvProductTypeListColumnAll' and method 'onClick'");
        target.tvProductTypeListColumnAll = finder.castView(view, R.id.tv_product_type_list_column_all, "field 'tvProductTypeListColumnAll'");
        // DebouncingOnClickListener collapses rapid repeated taps into one call, so a double tap
        // does not start two sort requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_product_type_list_column_sales, "field 'tvProductTypeListColumnSales' and method 'onClick'");
        target.tvProductTypeListColumnSales = finder.castView(view, R.id.tv_product_type_list_column_sales, "field 'tvProductTypeListColumnSales'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The price text view gets no listener; taps on the price column reach onClick through the
        // enclosing layout bound at the end of this method.
        view = finder.findRequiredView(source, R.id.tv_product_type_list_column_price, "field 'tvProductTypeListColumnPrice'");
        target.tvProductTypeListColumnPrice = finder.castView(view, R.id.tv_product_type_list_column_price, "field 'tvProductTypeListColumnPrice'");
        view = finder.findRequiredView(source, R.id.line_product_type_list_column_all, "field 'lineProductTypeListColumnAll'");
        // The three underline fields are declared as plain View, so they are assigned without
        // castView.
        target.lineProductTypeListColumnAll = view;
        view = finder.findRequiredView(source, R.id.line_product_type_list_column_sales, "field 'lineProductTypeListColumnSales'");
        target.lineProductTypeListColumnSales = view;
        view = finder.findRequiredView(source, R.id.line_product_type_list_column_price, "field 'lineProductTypeListColumnPrice'");
        target.lineProductTypeListColumnPrice = view;
        view = finder.findRequiredView(source, R.id.iv_product_type_list_column_price, "field 'ivProductTypeListColumnPrice'");
        target.ivProductTypeListColumnPrice = finder.castView(view, R.id.iv_product_type_list_column_price, "field 'ivProductTypeListColumnPrice'");
        view = finder.findRequiredView(source, R.id.ll_product_type_list_column_price, "field 'llProductTypeListColumnPrice' and method 'onClick'");
        target.llProductTypeListColumnPrice = finder.castView(view, R.id.ll_product_type_list_column_price, "field 'llProductTypeListColumnPrice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears all nine fields that bind set, so the activity no longer holds the views; any access
     * to them after this gives null.
     */
    @Override public void unbind(T target) {
        target.lvProductTypeList = null;
        target.tvProductTypeListColumnAll = null;
        target.tvProductTypeListColumnSales = null;
        target.tvProductTypeListColumnPrice = null;
        target.lineProductTypeListColumnAll = null;
        target.lineProductTypeListColumnSales = null;
        target.lineProductTypeListColumnPrice = null;
        target.ivProductTypeListColumnPrice = null;
        target.llProductTypeListColumnPrice = null;
    }
}
