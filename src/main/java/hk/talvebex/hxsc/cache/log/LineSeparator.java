/*
 * Shares the platform line separator, read once, with implementing types.
 */
package hk.talvebex.hxsc.cache.log;

public interface LineSeparator
{
    String lineSeparator = System.getProperty("line.separator");
}
