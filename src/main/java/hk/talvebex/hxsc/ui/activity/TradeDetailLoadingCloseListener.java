package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import com.hx.okhttputils.OkHttpUtils;

/**
 * Close listener for the loading dialog. It cancels requests tagged with the refusal, detail or
 * bill URL, then dismisses and drops the dialog.
 */
final class TradeDetailLoadingCloseListener implements View.OnClickListener {
    final MyTradeDetailActivity activity;

    TradeDetailLoadingCloseListener(MyTradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        OkHttpUtils.getInstance().cancelTag("https://api.trade.example/api/Refusal2Trade");
        OkHttpUtils.getInstance().cancelTag("https://api.trade.example/api/GetOrderInfo");
        OkHttpUtils.getInstance().cancelTag("https://api.trade.example/api/MerchBill");
        if (this.activity.closableLoadingDialog != null && this.activity.closableLoadingDialog.isShowing()) {
            this.activity.closableLoadingDialog.dismiss();
            this.activity.closableLoadingDialog = null;
        }
    }
}
