/*
 * Binds the views of the trade reply layout into the fields of a TradeReplyActivity and wires the
 * confirm view's clicks to onTradeReplyConfirm. bind looks up each view by id, casts it to the
 * field's type and assigns it. The text passed with each id names the field, and the confirm
 * method, that need that view. unbind clears the same eight fields.
 */
package hk.talvebex.hxsc.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hk.talvebex.hxsc.R;

public class TradeReplyActivity$$ViewBinder<T extends TradeReplyActivity> implements ButterKnife.ViewBinder<T> {
    public TradeReplyActivity$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The confirm view is looked up once and used twice: it is cast into the field and it also
        // receives the click listener.
        View view = (View)finder.findRequiredView(source, R.id.tv_trade_reply_confirm, "field \'tvTradeReplyConfirm\' and method \'onTradeReplyConfirm\'");
        target.tvTradeReplyConfirm = (TextView)finder.castView(view, R.id.tv_trade_reply_confirm, "field \'tvTradeReplyConfirm\'");
        // The listener keeps a reference to the target, so a click calls back into this same
        // activity instance.
        view.setOnClickListener(new ConfirmClickListener(this, target));
        target.tvTradeReplyGuarantee = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_trade_reply_guarantee, "field \'tvTradeReplyGuarantee\'"), R.id.tv_trade_reply_guarantee, "field \'tvTradeReplyGuarantee\'");
        target.tvTradeReplyNo = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_trade_reply_no, "field \'tvTradeReplyNo\'"), R.id.tv_trade_reply_no, "field \'tvTradeReplyNo\'");
        target.tvTradeReplyName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_trade_reply_name, "field \'tvTradeReplyName\'"), R.id.tv_trade_reply_name, "field \'tvTradeReplyName\'");
        target.tvTradeReplySum = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_trade_reply_sum, "field \'tvTradeReplySum\'"), R.id.tv_trade_reply_sum, "field \'tvTradeReplySum\'");
        target.tvTradeReplyDate = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_trade_reply_date, "field \'tvTradeReplyDate\'"), R.id.tv_trade_reply_date, "field \'tvTradeReplyDate\'");
        target.llTradeReplyInfo = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_trade_reply_info, "field \'llTradeReplyInfo\'"), R.id.ll_trade_reply_info, "field \'llTradeReplyInfo\'");
        target.tvTradeReplyTip = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_trade_reply_tip, "field \'tvTradeReplyTip\'"), R.id.tv_trade_reply_tip, "field \'tvTradeReplyTip\'");
    }

    /**
     * Only the fields are cleared here; the click listener set in bind stays on the confirm view
     * and still holds the activity.
     */
    public void unbind(T target) {
        target.tvTradeReplyConfirm = null;
        target.tvTradeReplyGuarantee = null;
        target.tvTradeReplyNo = null;
        target.tvTradeReplyName = null;
        target.tvTradeReplySum = null;
        target.tvTradeReplyDate = null;
        target.llTradeReplyInfo = null;
        target.tvTradeReplyTip = null;
    }

    /**
     * Forwards clicks on the confirm view to onTradeReplyConfirm. Rapid repeat clicks are debounced.
     */
    static class ConfirmClickListener extends DebouncingOnClickListener {
        /**
         * Kept for reference only; doClick uses just the target.
         */
        final TradeReplyActivity$$ViewBinder binder;
        final TradeReplyActivity target;

        ConfirmClickListener(TradeReplyActivity$$ViewBinder binder, TradeReplyActivity target) {
            this.binder = binder;
            this.target = target;
        }

        /**
         * The clicked view is ignored, because onTradeReplyConfirm takes no arguments.
         */
        public void doClick(View view) {
            this.target.onTradeReplyConfirm();
        }
    }
}
