/*
 * Holds a shop's id and name; Lombok @Data generates its accessors.
 */
package hk.talvebex.hxsc.bean;

import lombok.Data;

@Data
public class SimpleShopInfo {
    private String shopId;
    private String shopName;
}
