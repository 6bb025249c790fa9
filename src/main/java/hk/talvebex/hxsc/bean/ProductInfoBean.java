/*
 * Holds one product's details, with its spec and its trade records as nested beans, and Lombok's
 * @Data supplies accessors, equals, hashCode and toString for all three classes.
 */
package hk.talvebex.hxsc.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * The generated equals and hashCode compare only the fields declared here, not those inherited
 * from BaseBean.
 */
@Data
public class ProductInfoBean extends BaseBean {

    private String Id;
    private String Name;
    /**
     * BigDecimal keeps decimal prices exact.
     */
    private BigDecimal Price;
    private String Stock;
    /**
     * A single ProductSpec, not a list.
     */
    private ProductSpec Skus;
    private List<ServerFileBean> FileList;
    private boolean IsManageRelease;
    private List<TradeRecord> TradeList;
    private String ShopName;
    private String ShopId;
    private String ProductDes;


    @Data
    public static class ProductSpec implements Serializable {
        private String SkusPic;
        private String Name;
        private BigDecimal Price;
        private String Stock;
        private String Pid;
        private String Id;
    }

    @Data
    public static class TradeRecord implements Serializable {
        private String TradeId;
        private String UserName;
        private String BuyCount;
        private String TradeDate;
    }

}
