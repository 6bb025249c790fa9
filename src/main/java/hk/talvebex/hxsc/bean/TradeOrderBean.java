/*
 * Holds the data of a submitted order: shop, totals and the ordered products, with Lombok's @Data
 * generating accessors, equals, hashCode and toString.
 */
package hk.talvebex.hxsc.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 提交订单
 */
@Data
public class TradeOrderBean extends BaseBean {

    private String OrderId;
    private String ShopName;
    //订单总金额
    private BigDecimal TotalPrice;
    //定金总金额
    private BigDecimal DepositAmount;

    private String ShopId;
    private String PayDescLink;
    private List<TradeOrderProduct> ProductList;

    @Data
    public static class TradeOrderProduct implements Serializable {
        private String ProductId;
        private String ProductName;
        private String SkuId;
        /**
         * The quantity is kept as text, not as a number.
         */
        private String ProductCount;
    }
}
