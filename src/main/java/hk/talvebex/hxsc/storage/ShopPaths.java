package hk.talvebex.hxsc.storage;

/**
 * OSS folders (upload modules) of a merchant's files.
 */
public final class ShopPaths {
    /**
     * Licence and certificate photos of the shop application.
     */
    public static String certPath(String userId) {
        return "Storage/Shop/" + userId + "/Cert";
    }

    /**
     * Pictures of published goods.
     */
    public static String productsPath(String userId) {
        return "Storage/Shop/" + userId + "/Products";
    }
}
