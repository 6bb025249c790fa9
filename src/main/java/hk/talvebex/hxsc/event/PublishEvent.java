/*
 * Event object holding a private index that starts at one and has no constructor parameters.
 */
package hk.talvebex.hxsc.event;

public final class PublishEvent {

    private int index = 1;
}
