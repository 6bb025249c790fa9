package hk.talvebex.hxsc.ui.activity;

import com.google.gson.reflect.TypeToken;

import hk.talvebex.hxsc.bean.TradeItemBean;

import java.util.List;

/**
 * Captures List<TradeItemBean> as a runtime type so Gson builds typed items for OtherMerchBill.
 */
final class MyTradeDetailActivity$14$2 extends TypeToken<List<TradeItemBean>> {
    final MyTradeDetailActivity$14 outer;

    MyTradeDetailActivity$14$2(MyTradeDetailActivity$14 outer) {
        this.outer = outer;
    }
}
