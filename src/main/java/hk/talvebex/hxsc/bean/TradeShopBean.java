/*
 * Carries one shop's name, id and product list; Gson's @SerializedName maps the capitalized JSON
 * keys onto these camelCase fields.
 */
package hk.talvebex.hxsc.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

/**
 * 交易 店铺相关
 */
@Data
public class TradeShopBean extends BaseBean {
    @SerializedName("ShopName")
    private String shopName;

    @SerializedName("ShopId")
    private String shopId;

    @SerializedName("ProductList")
    private List<TradeItemBean> productList;

}
