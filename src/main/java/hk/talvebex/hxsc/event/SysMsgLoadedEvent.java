/*
 * An empty type whose instances say nothing beyond which class they are.
 */
package hk.talvebex.hxsc.event;

public final class SysMsgLoadedEvent {
}
