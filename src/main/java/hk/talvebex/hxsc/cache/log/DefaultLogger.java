/*
 * Empty final LogBase subclass; LogUtils reads lineSeparator through it.
 */
package hk.talvebex.hxsc.cache.log;

public final class DefaultLogger extends LogBase
{

}
