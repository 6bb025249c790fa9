/*
 * Serializable event describing a cart operation: an operation type and result code, text fields,
 * a product id, selected SKU ids and trade items. equals, hashCode and toString each cover all
 * seven fields in the same order. As a result, two events built with matching values compare equal
 * and hash alike. Lists are compared and hashed through their own equals and hashCode, so element
 * order and content matter.
 */
package hk.talvebex.hxsc.event;

import hk.talvebex.hxsc.bean.TradeItemBean;

import java.io.Serializable;
import java.util.List;

public final class TradeCartEvent implements Serializable {


    /**
     * Numeric code for the cart operation; it takes part in equality and in the hash.
     */
    public int operateType;
    /**
     * Numeric result of the operation, compared and hashed like operateType.
     */
    public int result;
    public String content;
    public String message;
    public String productId;
    /**
     * SKU identifiers tied to the operation; a null list and an empty list are not equal.
     */
    public List<String> skuIds;
    /**
     * Trade items involved, compared element by element through List.equals.
     */
    public List<TradeItemBean> tradeList;

    @Override
    @SuppressWarnings("all")
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TradeCartEvent)) return false;
        final TradeCartEvent other = (TradeCartEvent) o;
        // canEqual on the other object gives it the chance to reject the comparison before any
        // field is checked.
        if (!other.canEqual((Object) this)) return false;
        // The primitive fields are compared first; then each reference field is treated as equal
        // when both are null or equals agrees.
        if (this.operateType != other.operateType) return false;
        if (this.result != other.result) return false;
        final Object this$content = this.content;
        final Object other$content = other.content;
        if (this$content == null ? other$content != null : !this$content.equals(other$content))
            return false;
        final Object this$message = this.message;
        final Object other$message = other.message;
        if (this$message == null ? other$message != null : !this$message.equals(other$message))
            return false;
        final Object this$productId = this.productId;
        final Object other$productId = other.productId;
        if (this$productId == null ? other$productId != null : !this$productId.equals(other$productId))
            return false;
        final Object this$skuIds = this.skuIds;
        final Object other$skuIds = other.skuIds;
        if (this$skuIds == null ? other$skuIds != null : !this$skuIds.equals(other$skuIds))
            return false;
        final Object this$tradeList = this.tradeList;
        final Object other$tradeList = other.tradeList;
        if (this$tradeList == null ? other$tradeList != null : !this$tradeList.equals(other$tradeList))
            return false;
        return true;
    }

    @SuppressWarnings("all")
    protected boolean canEqual(Object other) {
        return other instanceof TradeCartEvent;
    }

    @Override
    @SuppressWarnings("all")
    public int hashCode() {
        // Each step multiplies the running value by 59 and adds the next field's hash, with null
        // counting as 0. The int arithmetic wraps on overflow, so an event with every field at its
        // default hashes to 59^7 wrapped, which is 1865420435.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.operateType;
        result = result * PRIME + this.result;
        final Object $content = this.content;
        result = result * PRIME + ($content == null ? 0 : $content.hashCode());
        final Object $message = this.message;
        result = result * PRIME + ($message == null ? 0 : $message.hashCode());
        final Object $productId = this.productId;
        result = result * PRIME + ($productId == null ? 0 : $productId.hashCode());
        final Object $skuIds = this.skuIds;
        result = result * PRIME + ($skuIds == null ? 0 : $skuIds.hashCode());
        final Object $tradeList = this.tradeList;
        result = result * PRIME + ($tradeList == null ? 0 : $tradeList.hashCode());
        return result;
    }

    @Override
    @SuppressWarnings("all")
    public String toString() {
        // Lists and beans are printed through their own toString, and null fields appear as
        // "null".
        return "TradeCartEvent(operateType=" + this.operateType + ", result=" + this.result + ", content=" + this.content + ", message=" + this.message + ", productId=" + this.productId + ", skuIds=" + this.skuIds + ", tradeList=" + this.tradeList + ")";
    }
}
