/*
 * Sort keys for products, each holding a label string such as "Date".
 */
package hk.talvebex.hxsc.ui.activity;

public enum ProductSortType {
    DATE("Date"), SALE("Sale"), PRICE("Price");
    String label;

    ProductSortType(String label) {
        this.label = label;
    }
}
