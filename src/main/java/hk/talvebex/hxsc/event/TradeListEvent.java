/*
 * Event carrying a list of trade items; the list reference given to the constructor is kept as is.
 */
package hk.talvebex.hxsc.event;

import hk.talvebex.hxsc.bean.TradeItemBean;

import java.util.ArrayList;

public final class TradeListEvent {

    public ArrayList<TradeItemBean> items;


    public TradeListEvent(ArrayList<TradeItemBean> items) {
        this.items = items;
    }
}
