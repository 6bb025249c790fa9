/*
 * Callback TradeCartAdapter uses to report a changed cart item, or a shop whose items were all
 * selected or cleared at once.
 */
package hk.talvebex.hxsc.adapter;

import hk.talvebex.hxsc.bean.TradeItemBean;
import hk.talvebex.hxsc.bean.TradeShopBean;

public interface TradeCartListener {
    void onItemChanged(TradeItemBean modified);
    void onShopChanged(TradeShopBean modified);
}
