package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import hk.talvebex.hxsc.ui.view.BackNoticeDialog;

/**
 * Refuse button, shown for status 3 on the side that did not apply. Each tap builds a new
 * confirmation dialog, and confirming sends the refusal.
 */
final class TradeDetailRefuseClickListener implements View.OnClickListener {
    final MyTradeDetailActivity activity;

    TradeDetailRefuseClickListener(MyTradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.confirmDialog = new BackNoticeDialog(this.activity);
        this.activity.confirmDialog.setTitleText("是否确认拒绝交易?");
        this.activity.confirmDialog.listener =
                new TradeDetailRefuseConfirmListener(this.activity);
        this.activity.confirmDialog.show();
    }
}
