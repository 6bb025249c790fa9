/*
 * Event carrying a shop's id and name inside its own SimpleShopInfo instance.
 */
package hk.talvebex.hxsc.event;

import hk.talvebex.hxsc.bean.SimpleShopInfo;

/**
 * 店铺信息
 */

public final class ShopInfoEvent {

    /**
     * Each event builds a fresh SimpleShopInfo, so separate events never share one info object.
     */
    public SimpleShopInfo shopInfo = new SimpleShopInfo();

    public ShopInfoEvent(String shopId, String shopName) {
        shopInfo.setShopId(shopId);
        shopInfo.setShopName(shopName);
    }
}
