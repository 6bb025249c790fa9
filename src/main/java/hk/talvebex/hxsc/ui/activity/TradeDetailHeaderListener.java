package hk.talvebex.hxsc.ui.activity;

import hk.talvebex.hxsc.ui.base.HeaderListener;

/**
 * Header actions. The left button acts as the back key, and the right button does nothing.
 */
final class TradeDetailHeaderListener implements HeaderListener {
    final MyTradeDetailActivity activity;

    TradeDetailHeaderListener(MyTradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        this.activity.onBackPressed();
    }

    @Override
    public final void onRightClick() {
    }
}
