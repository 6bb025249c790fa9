/*
 * Event carrying one public int flag, zero until a caller assigns it.
 */
package hk.talvebex.hxsc.event;

public final class FlagEvent {

    public int flag = 0;

}
