package hk.talvebex.hxsc.ui.activity;

import com.google.gson.reflect.TypeToken;

import hk.talvebex.hxsc.bean.TradeItemBean;

import java.util.List;

/**
 * Captures List<TradeItemBean> as a runtime type so Gson builds typed items for MyMerchBill.
 */
final class TradeDetailMyBillListType extends TypeToken<List<TradeItemBean>> {
    final TradeDetailBillCallback outer;

    TradeDetailMyBillListType(TradeDetailBillCallback outer) {
        this.outer = outer;
    }
}
