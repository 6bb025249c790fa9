package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.ui.base.HeaderListener;

/**
 * Header actions. Left goes back, and right opens the pay description page.
 */
class TradeReplyActivity$1 implements HeaderListener {
    final TradeReplyActivity activity;

    TradeReplyActivity$1(TradeReplyActivity activity) {
        this.activity = activity;
    }

    public void onLeftClick() {
        this.activity.onBackPressed();
    }

    public void onRightClick() {
        // payUrl is only set by a successful view reply, so before then a right click does
        // nothing.
        if(!TextUtils.isEmpty(this.activity.payUrl)) {
            Bundle status = new Bundle();
            status.putString("title", this.activity.getString(R.string.trade_sponsor_pay_tip));
            status.putString("url", this.activity.payUrl);
            ActivityNavigator.startActivity(this.activity, CommonWebActivity.class, status);
        }
    }
}
