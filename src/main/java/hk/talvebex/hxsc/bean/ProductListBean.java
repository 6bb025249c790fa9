/*
 * Holds one product list entry; each @SerializedName maps a lowercase field to a capitalized JSON
 * key for Gson, and Lombok's @Data generates accessors, equals, hashCode and toString.
 */
package hk.talvebex.hxsc.bean;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class ProductListBean extends BaseBean {

    @SerializedName(value = "ShopId")
    private String shopId;
    @SerializedName(value = "Id")
    private String id;
    @SerializedName(value = "Name")
    private String name;
    @SerializedName(value = "SkuId")
    private String skuId;
    @SerializedName(value = "ImageUrl")
    private String imageUrl;
    /**
     * Prices are BigDecimal so decimal amounts stay exact.
     */
    @SerializedName(value = "MarketPrice")
    private BigDecimal marketPrice;
    /**
     * An int here, while ProductInfoBean keeps Stock as a String.
     */
    @SerializedName(value = "Stock")
    private int stock;
    @SerializedName(value = "SalePrice")
    private BigDecimal salePrice;
    @SerializedName(value = "IsShop")
    private int isShop;
    @SerializedName(value = "Status")
    private String status;

}
