// Stand-in for the Weibo share SDK: its helpers.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    /** A new unique id for a media object. */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
