/*
 * Binds the sponsor screen's layout views into the activity's package-visible fields and hooks the
 * confirm button to its click handler, following ButterKnife's ViewBinder contract. bind looks up
 * each of the seven views by id in the given source, casts it to the field's type and stores it on
 * the target. unbind clears the same seven fields so the activity no longer holds the views.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import hk.talvebex.hxsc.R;

/**
 * Sponsor activity integration of butterknife library.
 *
 * @param <T> Extended auto bind sub-classes.
 */
public class TradeSponsorActivity$$ViewBinder<T extends TradeSponsorActivity> implements ViewBinder<T> {

    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming this description when the id is absent from
        // the source, so every one of these views must exist in the layout.
        view = finder.findRequiredView(source, R.id.tv_trade_sponsor_confirm, "field 'tvTradeSponsorConfirm' and method 'onClick'");
        target.tvTradeSponsorConfirm = finder.castView(view, R.id.tv_trade_sponsor_confirm, "field 'tvTradeSponsorConfirm'");
        // The confirm view serves as both a field and a click source. The debouncing listener
        // drops repeat taps until the next frame and forwards the rest to the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_trade_sponsor_guarantee, "field 'tvTradeSponsorGuarantee'");
        target.tvTradeSponsorGuarantee = finder.castView(view, R.id.tv_trade_sponsor_guarantee, "field 'tvTradeSponsorGuarantee'");
        view = finder.findRequiredView(source, R.id.tv_trade_sponsor_no, "field 'tvTradeSponsorNo'");
        target.tvTradeSponsorNo = finder.castView(view, R.id.tv_trade_sponsor_no, "field 'tvTradeSponsorNo'");
        view = finder.findRequiredView(source, R.id.tv_trade_sponsor_name, "field 'tvTradeSponsorName'");
        target.tvTradeSponsorName = finder.castView(view, R.id.tv_trade_sponsor_name, "field 'tvTradeSponsorName'");
        view = finder.findRequiredView(source, R.id.tv_trade_sponsor_sum, "field 'tvTradeSponsorSum'");
        target.tvTradeSponsorSum = finder.castView(view, R.id.tv_trade_sponsor_sum, "field 'tvTradeSponsorSum'");
        view = finder.findRequiredView(source, R.id.ll_trade_sponsor_info, "field 'llTradeSponsorInfo'");
        target.llTradeSponsorInfo = finder.castView(view, R.id.ll_trade_sponsor_info, "field 'llTradeSponsorInfo'");
        view = finder.findRequiredView(source, R.id.tv_trade_sponsor_tip, "field 'tvTradeSponsorTip'");
        target.tvTradeSponsorTip = finder.castView(view, R.id.tv_trade_sponsor_tip, "field 'tvTradeSponsorTip'");
    }

    /**
     * This must clear every field that bind sets. A field bound above but not cleared here would
     * keep pointing at the old view.
     */
    @Override
    public void unbind(T target) {
        target.tvTradeSponsorConfirm = null;
        target.tvTradeSponsorGuarantee = null;
        target.tvTradeSponsorNo = null;
        target.tvTradeSponsorName = null;
        target.tvTradeSponsorSum = null;
        target.llTradeSponsorInfo = null;
        target.tvTradeSponsorTip = null;
    }
}
