/*
 * Empty base that passes the LineSeparator constant on to subclasses.
 */
package hk.talvebex.hxsc.cache.log;

public class LogBase implements LineSeparator
{
}
