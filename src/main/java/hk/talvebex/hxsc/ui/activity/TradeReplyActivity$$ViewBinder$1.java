package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on the confirm view to onTradeReplyonfirm. Rapid repeat clicks are debounced.
 */
class TradeReplyActivity$$ViewBinder$1 extends DebouncingOnClickListener {
    final TradeReplyActivity$$ViewBinder binder;
    final TradeReplyActivity target;

    TradeReplyActivity$$ViewBinder$1(TradeReplyActivity$$ViewBinder binder, TradeReplyActivity target) {
        this.binder = binder;
        this.target = target;
    }

    public void doClick(View view) {
        this.target.onTradeReplyonfirm();
    }
}
