// Stand-in for the Getui push SDK (it receives nothing from any network): what every message carries.
package com.igexin.sdk.message;

/**
 * appid, the Getui app id, stays null: no app id is configured here.
 */
public class GTBaseMessage {
    protected String appid;
    protected String clientId;
    protected String pkgName;

    public String getAppid() {
        return appid;
    }

    public String getClientId() {
        return clientId;
    }

    public String getPkgName() {
        return pkgName;
    }
}
