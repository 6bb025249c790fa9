/*
 * Holds one product entry as Gson reads it from JSON. @SerializedName links capitalised JSON keys
 * such as "Id" and "Name" to lower-case fields, while IsInTrade and FileList have no annotation
 * and use their own field names as keys. Prices are kept as the strings received, the stock as a
 * BigDecimal, and attached files as a list of ServerFileBean. equals and hashCode compare all
 * fifteen fields in a fixed order but leave BaseBean out, and toString prints them in the same
 * order.
 */
package hk.talvebex.hxsc.bean;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class MyProductListBean extends BaseBean {

    @SerializedName("Id")
    private String id;
    @SerializedName("Name")
    private String name;
    @SerializedName("ImageUrl")
    private String imageUrl;
    /**
     * The market, sale and base prices stay as text, so equals compares them as strings: "12" and
     * "12.0" are different values.
     */
    @SerializedName("MarketPrice")
    private String marketPrice;
    /**
     * Gson parses the stock into a BigDecimal, and its equals is scale-sensitive, so a stock of 5
     * and one of 5.0 are unequal.
     */
    @SerializedName("Stock")
    private BigDecimal stock;
    @SerializedName("SalePrice")
    private String salePrice;
    @SerializedName("Price")
    private String price;
    /**
     * The key is matched letter for letter against incoming JSON, so it must keep this exact
     * spelling for the field to be filled.
     */
    @SerializedName("Satus")
    private String satus;
    @SerializedName("ProductDesc")
    private String productDesc;
    @SerializedName("MeasureUnit")
    private String measureUnit;
    @SerializedName("CategoryId")
    private String categoryId;
    @SerializedName("CategoryName")
    private String categoryName;
    @SerializedName("CategoryPath")
    private String categoryPath;
    /**
     * With no annotation Gson uses the field name "IsInTrade" as the key; if the key is missing
     * the field keeps the default false.
     */
    private boolean IsInTrade;
    /**
     * Keyed by the field name "FileList"; it stays null when the key is missing, which equals and
     * hashCode treat differently from an empty list.
     */
    private List<ServerFileBean> FileList;


    public boolean canEqual(Object other) {
        return other instanceof MyProductListBean;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MyProductListBean)) return false;
        final MyProductListBean other = (MyProductListBean) o;
        // Asks the other object's canEqual so a subclass that narrows it rejects the comparison
        // from either side.
        if (!other.canEqual((Object) this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$imageUrl = this.getImageUrl();
        final Object other$imageUrl = other.getImageUrl();
        if (this$imageUrl == null ? other$imageUrl != null : !this$imageUrl.equals(other$imageUrl)) return false;
        final Object this$marketPrice = this.getMarketPrice();
        final Object other$marketPrice = other.getMarketPrice();
        if (this$marketPrice == null ? other$marketPrice != null : !this$marketPrice.equals(other$marketPrice))
            return false;
        final Object this$stock = this.getStock();
        final Object other$stock = other.getStock();
        if (this$stock == null ? other$stock != null : !this$stock.equals(other$stock)) return false;
        final Object this$salePrice = this.getSalePrice();
        final Object other$salePrice = other.getSalePrice();
        if (this$salePrice == null ? other$salePrice != null : !this$salePrice.equals(other$salePrice)) return false;
        final Object this$price = this.getPrice();
        final Object other$price = other.getPrice();
        if (this$price == null ? other$price != null : !this$price.equals(other$price)) return false;
        final Object this$satus = this.getSatus();
        final Object other$satus = other.getSatus();
        if (this$satus == null ? other$satus != null : !this$satus.equals(other$satus)) return false;
        final Object this$productDesc = this.getProductDesc();
        final Object other$productDesc = other.getProductDesc();
        if (this$productDesc == null ? other$productDesc != null : !this$productDesc.equals(other$productDesc))
            return false;
        final Object this$measureUnit = this.getMeasureUnit();
        final Object other$measureUnit = other.getMeasureUnit();
        if (this$measureUnit == null ? other$measureUnit != null : !this$measureUnit.equals(other$measureUnit))
            return false;
        final Object this$categoryId = this.getCategoryId();
        final Object other$categoryId = other.getCategoryId();
        if (this$categoryId == null ? other$categoryId != null : !this$categoryId.equals(other$categoryId))
            return false;
        final Object this$categoryName = this.getCategoryName();
        final Object other$categoryName = other.getCategoryName();
        if (this$categoryName == null ? other$categoryName != null : !this$categoryName.equals(other$categoryName))
            return false;
        final Object this$categoryPath = this.getCategoryPath();
        final Object other$categoryPath = other.getCategoryPath();
        if (this$categoryPath == null ? other$categoryPath != null : !this$categoryPath.equals(other$categoryPath))
            return false;
        final Object this$FileList = this.getFileList();
        final Object other$FileList = other.getFileList();
        // List.equals compares elements pairwise in order, so the same files in another order are
        // unequal; each pair is compared with ServerFileBean.equals.
        if (this$FileList == null ? other$FileList != null : !this$FileList.equals(other$FileList)) return false;
        // The boolean is compared last, after all the object fields.
        if (this.isIsInTrade() != other.isIsInTrade()) return false;
        return true;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public String getCategoryPath() {
        return this.categoryPath;
    }

    public List<ServerFileBean> getFileList() {
        return this.FileList;
    }

    public String getId() {
        return this.id;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getMarketPrice() {
        return this.marketPrice;
    }

    public String getMeasureUnit() {
        return this.measureUnit;
    }

    public String getName() {
        return this.name;
    }

    public String getPrice() {
        return this.price;
    }

    public String getProductDesc() {
        return this.productDesc;
    }

    public String getSalePrice() {
        return this.salePrice;
    }

    public String getSatus() {
        return this.satus;
    }

    public BigDecimal getStock() {
        return this.stock;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // Each field adds result * 59 + its hash, or 0 when null, in the same order equals uses;
        // with every object field null and IsInTrade false the result is 59^15 + 97 in int
        // arithmetic.
        result = result * PRIME + ($id == null ? 0 : $id.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 0 : $name.hashCode());
        final Object $imageUrl = this.getImageUrl();
        result = result * PRIME + ($imageUrl == null ? 0 : $imageUrl.hashCode());
        final Object $marketPrice = this.getMarketPrice();
        result = result * PRIME + ($marketPrice == null ? 0 : $marketPrice.hashCode());
        final Object $stock = this.getStock();
        result = result * PRIME + ($stock == null ? 0 : $stock.hashCode());
        final Object $salePrice = this.getSalePrice();
        result = result * PRIME + ($salePrice == null ? 0 : $salePrice.hashCode());
        final Object $price = this.getPrice();
        result = result * PRIME + ($price == null ? 0 : $price.hashCode());
        final Object $satus = this.getSatus();
        result = result * PRIME + ($satus == null ? 0 : $satus.hashCode());
        final Object $productDesc = this.getProductDesc();
        result = result * PRIME + ($productDesc == null ? 0 : $productDesc.hashCode());
        final Object $measureUnit = this.getMeasureUnit();
        result = result * PRIME + ($measureUnit == null ? 0 : $measureUnit.hashCode());
        final Object $categoryId = this.getCategoryId();
        result = result * PRIME + ($categoryId == null ? 0 : $categoryId.hashCode());
        final Object $categoryName = this.getCategoryName();
        result = result * PRIME + ($categoryName == null ? 0 : $categoryName.hashCode());
        final Object $categoryPath = this.getCategoryPath();
        result = result * PRIME + ($categoryPath == null ? 0 : $categoryPath.hashCode());
        final Object $FileList = this.getFileList();
        // A null list adds 0 but an empty list adds 1, because List.hashCode starts at 1, so null
        // and empty hash differently.
        result = result * PRIME + ($FileList == null ? 0 : $FileList.hashCode());
        // The flag adds 79 when true and 97 when false.
        result = result * PRIME + (this.isIsInTrade() ? 79 : 97);
        return result;
    }

    public boolean isIsInTrade() {
        return this.IsInTrade;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    public void setFileList(List<ServerFileBean> FileList) {
        this.FileList = FileList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsInTrade(boolean IsInTrade) {
        this.IsInTrade = IsInTrade;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setMeasureUnit(String measureUnit) {
        this.measureUnit = measureUnit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setSatus(String satus) {
        this.satus = satus;
    }

    public void setStock(BigDecimal stock) {
        this.stock = stock;
    }

    public String toString() {
        // FileList is printed through the list's own toString, which calls toString on each
        // ServerFileBean.
        return "MyProductListBean(id=" + this.getId() + ", name=" + this.getName() + ", imageUrl=" + this.getImageUrl() + ", marketPrice=" + this.getMarketPrice() + ", stock=" + this.getStock() + ", salePrice=" + this.getSalePrice() + ", price=" + this.getPrice() + ", satus=" + this.getSatus() + ", productDesc=" + this.getProductDesc() + ", measureUnit=" + this.getMeasureUnit() + ", categoryId=" + this.getCategoryId() + ", categoryName=" + this.getCategoryName() + ", categoryPath=" + this.getCategoryPath() + ", FileList=" + this.getFileList() + ", IsInTrade=" + this.isIsInTrade() + ")";
    }
}
