// Stand-in for the okhttputils HTTP library: the cache modes this app uses.
package com.hx.okhttputils.cache;

/**
 * How answers are cached; the app uses only NO_CACHE.
 */
public enum CacheMode {
    /** Every request goes to the server and nothing is cached. */
    NO_CACHE
}
