/*
 * Holds one product with id, image url, market price, name and display sequence. equals and
 * hashCode cover only these five fields and do not call BaseBean, so two instances that differ
 * only in state held by BaseBean count as equal. The market price is a BigDecimal; the rest are
 * strings.
 */
package hk.talvebex.hxsc.bean;

import java.math.BigDecimal;

public class HomeProductBean extends BaseBean {

    private String Id;
    private String ImageUrl;
    /**
     * BigDecimal.equals also compares scale, so a price of 1.0 and one of 1.00 make two beans
     * unequal, and their hashes differ as well.
     */
    private BigDecimal MarketPrice;
    private String Name;
    /**
     * Held as text, so equality is textual: "05" and "5" are different values.
     */
    private String DisplaySequence;


    public boolean canEqual(Object other) {
        return other instanceof HomeProductBean;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof HomeProductBean)) return false;
        final HomeProductBean other = (HomeProductBean) o;
        // Calling canEqual on the other object keeps equals symmetric if a subclass narrows it.
        if (!other.canEqual((Object) this)) return false;
        final Object this$Id = this.getId();
        final Object other$Id = other.getId();
        if (this$Id == null ? other$Id != null : !this$Id.equals(other$Id)) return false;
        final Object this$ImageUrl = this.getImageUrl();
        final Object other$ImageUrl = other.getImageUrl();
        if (this$ImageUrl == null ? other$ImageUrl != null : !this$ImageUrl.equals(other$ImageUrl)) return false;
        final Object this$MarketPrice = this.getMarketPrice();
        final Object other$MarketPrice = other.getMarketPrice();
        // The price check uses BigDecimal.equals, which is scale-sensitive, not compareTo.
        if (this$MarketPrice == null ? other$MarketPrice != null : !this$MarketPrice.equals(other$MarketPrice))
            return false;
        final Object this$Name = this.getName();
        final Object other$Name = other.getName();
        if (this$Name == null ? other$Name != null : !this$Name.equals(other$Name)) return false;
        final Object this$DisplaySequence = this.getDisplaySequence();
        final Object other$DisplaySequence = other.getDisplaySequence();
        if (this$DisplaySequence == null ? other$DisplaySequence != null : !this$DisplaySequence.equals(other$DisplaySequence))
            return false;
        return true;
    }

    public String getDisplaySequence() {
        return this.DisplaySequence;
    }

    public String getId() {
        return this.Id;
    }

    public String getImageUrl() {
        return this.ImageUrl;
    }

    public BigDecimal getMarketPrice() {
        return this.MarketPrice;
    }

    public String getName() {
        return this.Name;
    }

    @Override
    public int hashCode() {
        // Fields are mixed in the same order equals compares them, each step result * 59 + hash
        // with 0 for null; with every field null the result is 59^5.
        final int PRIME = 59;
        int result = 1;
        final Object $Id = this.getId();
        result = result * PRIME + ($Id == null ? 0 : $Id.hashCode());
        final Object $ImageUrl = this.getImageUrl();
        result = result * PRIME + ($ImageUrl == null ? 0 : $ImageUrl.hashCode());
        final Object $MarketPrice = this.getMarketPrice();
        result = result * PRIME + ($MarketPrice == null ? 0 : $MarketPrice.hashCode());
        final Object $Name = this.getName();
        result = result * PRIME + ($Name == null ? 0 : $Name.hashCode());
        final Object $DisplaySequence = this.getDisplaySequence();
        result = result * PRIME + ($DisplaySequence == null ? 0 : $DisplaySequence.hashCode());
        return result;
    }

    public void setDisplaySequence(String DisplaySequence) {
        this.DisplaySequence = DisplaySequence;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public void setMarketPrice(BigDecimal MarketPrice) {
        this.MarketPrice = MarketPrice;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String toString() {
        // The price is printed with BigDecimal.toString, which can switch to exponent notation for
        // very small or very large scales.
        return "HomeProductBean(Id=" + this.getId() + ", ImageUrl=" + this.getImageUrl() + ", MarketPrice=" + this.getMarketPrice() + ", Name=" + this.getName() + ", DisplaySequence=" + this.getDisplaySequence() + ")";
    }
}
