/*
 * Binds PublishGoodsActivity's annotated view fields to views found in a layout, and clears them
 * again. bind looks up each of the 18 view IDs in the given source, casts each view to its field's
 * declared type and stores it on the target. unbind sets the same 18 fields back to null. bind
 * must run after the layout holding these IDs exists, because every lookup is required.
 */
package hk.talvebex.hxsc.ui.activity.release;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.ui.view.MeasuredGridView;

/**
 * The type parameter lets this binder serve PublishGoodsActivity or any subclass, since the fields
 * are assigned on a target typed as T.
 */
public class PublishGoodsActivity$$ViewBinder<T extends PublishGoodsActivity> implements ViewBinder<T> {
    /**
     * Each field takes two steps. findRequiredView looks the ID up in source and fails, naming the
     * quoted field, if it is absent. castView then converts the view to the field's type and names
     * the field again if the view is of another class. The order of assignments does not matter,
     * because each one uses only its own ID.
     */
    @Override
    public void bind(Finder finder, final T target, Object source) {
        // Holds the looked-up view only until it is cast; nothing carries over from one field to
        // the next.
        View view;
        view = finder.findRequiredView(source, R.id.mg_images, "field 'mgImages'");
        target.mgImages = finder.castView(view, R.id.mg_images, "field 'mgImages'");
        view = finder.findRequiredView(source, R.id.et_input_desc_content, "field 'etInputDescContent'");
        target.etInputDescContent = finder.castView(view, R.id.et_input_desc_content, "field 'etInputDescContent'");
        view = finder.findRequiredView(source, R.id.et_input_title_content, "field 'etInputTitleContent'");
        target.etInputTitleContent = finder.castView(view, R.id.et_input_title_content, "field 'etInputTitleContent'");
        view = finder.findRequiredView(source, R.id.tv_count_title, "field 'tvCountTitle'");
        target.tvCountTitle = finder.castView(view, R.id.tv_count_title, "field 'tvCountTitle'");
        view = finder.findRequiredView(source, R.id.tv_count_desc, "field 'tvCountDesc'");
        target.tvCountDesc = finder.castView(view, R.id.tv_count_desc, "field 'tvCountDesc'");
        view = finder.findRequiredView(source, R.id.tv_categoty_value, "field 'tvCategotyValue'");
        target.tvCategotyValue = finder.castView(view, R.id.tv_categoty_value, "field 'tvCategotyValue'");
        view = finder.findRequiredView(source, R.id.ll_categoty, "field 'llCategoty'");
        target.llCategoty = finder.castView(view, R.id.ll_categoty, "field 'llCategoty'");
        view = finder.findRequiredView(source, R.id.ll_bus_value_title, "field 'llBusValueTitle'");
        target.llBusValueTitle = finder.castView(view, R.id.ll_bus_value_title, "field 'llBusValueTitle'");
        view = finder.findRequiredView(source, R.id.ll_gu_value_title, "field 'llGuValueTitle'");
        target.llGuValueTitle = finder.castView(view, R.id.ll_gu_value_title, "field 'llGuValueTitle'");
        view = finder.findRequiredView(source, R.id.ll_jiliang_title, "field 'llJiliangTitle'");
        target.llJiliangTitle = finder.castView(view, R.id.ll_jiliang_title, "field 'llJiliangTitle'");
        view = finder.findRequiredView(source, R.id.ll_kucun_title, "field 'llKucunTitle'");
        target.llKucunTitle = finder.castView(view, R.id.ll_kucun_title, "field 'llKucunTitle'");
        // svParent has to be set before any touch reaches the title or description fields, because
        // their touch listeners call requestDisallowInterceptTouchEvent on it.
        view = finder.findRequiredView(source, R.id.sv_parent, "field 'svParent'");
        target.svParent = finder.castView(view, R.id.sv_parent, "field 'svParent'");
        view = finder.findRequiredView(source, R.id.et_business_price, "field 'etBusinessPrice'");
        target.etBusinessPrice = finder.castView(view, R.id.et_business_price, "field 'etBusinessPrice'");
        view = finder.findRequiredView(source, R.id.et_guess_price, "field 'etGuessPrice'");
        target.etGuessPrice = finder.castView(view, R.id.et_guess_price, "field 'etGuessPrice'");
        view = finder.findRequiredView(source, R.id.et_unit_content, "field 'etUnitContent'");
        target.etUnitContent = finder.castView(view, R.id.et_unit_content, "field 'etUnitContent'");
        view = finder.findRequiredView(source, R.id.et_store, "field 'etStore'");
        target.etStore = finder.castView(view, R.id.et_store, "field 'etStore'");
        // These two ImageViews are shown or hidden by the price watchers, so they must be bound
        // before either price text changes.
        view = finder.findRequiredView(source, R.id.tv_yuan_price_1, "field 'tv_yuan_price_1'");
        target.tv_yuan_price_1 = finder.castView(view, R.id.tv_yuan_price_1, "field 'tv_yuan_price_1'");
        view = finder.findRequiredView(source, R.id.tv_yuan_price, "field 'tv_yuan_price'");
        target.tv_yuan_price = finder.castView(view, R.id.tv_yuan_price, "field 'tv_yuan_price'");
    }

    /**
     * Clears the same 18 fields that bind set, so the activity no longer holds the views; any
     * later use of them finds null.
     */
    @Override
    public void unbind(T target) {
        target.mgImages = null;
        target.etInputDescContent = null;
        target.etInputTitleContent = null;
        target.tvCountTitle = null;
        target.tvCountDesc = null;
        target.tvCategotyValue = null;
        target.llCategoty = null;
        target.llBusValueTitle = null;
        target.llGuValueTitle = null;
        target.llJiliangTitle = null;
        target.llKucunTitle = null;
        target.svParent = null;
        target.etBusinessPrice = null;
        target.etGuessPrice = null;
        target.etUnitContent = null;
        target.etStore = null;
        target.tv_yuan_price_1 = null;
        target.tv_yuan_price = null;
    }
}
