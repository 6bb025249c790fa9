/*
 * Holds one trade's fields; Lombok's @Data generates getters, setters, equals, hashCode and
 * toString.
 */
package hk.talvebex.hxsc.bean;

import lombok.Data;

@Data
public class MyTradeBean {

    public static final int TRADE_UNREAD = 0;    //未读
    public static final int TRADE_HAVE_READ = 1; //已读

    private String OrderId;

    private String ShopName;

    /**
     * Expected to hold TRADE_UNREAD or TRADE_HAVE_READ; nothing here rejects other values.
     */
    private int ReadStatus;//0,未读，1已读

    private int ShopType;

    private int SignType;

    private double TotalPrice;

    private int TradeStatus;

    private String ImgUrl;

}
