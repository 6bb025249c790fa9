/*
 * Holds one product line on a trade side, with price, stock, chosen count, SKU and selection flag,
 * plus extra fields that carry no JSON key annotation.
 */
package hk.talvebex.hxsc.bean;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class TradeItemBean extends BaseBean {
   @SerializedName("ProductId")
   private String productId;
   @SerializedName("ProductName")
   private String productName;
   @SerializedName("Price")
   private BigDecimal price;
   @SerializedName("Stock")
   private int stock;
   @SerializedName("Count")
   private int count;
   @SerializedName("ImgUrl")
   private String imageUrl;
   @SerializedName("SkuId")
   private String skuId;
   @SerializedName("Note")
   private String note;
   @SerializedName("IsSelected")
   private int isSelected;

   private long groupIndex;
   private int tempCount;
   private int tempSelected;

}
