/*
 * Event object holding a private total count that starts at zero and has no constructor
 * parameters.
 */
package hk.talvebex.hxsc.event;

public final class NewsPushEvent {

    private int total = 0;
}
