/*
 * Carries no data or behaviour; its type alone is the message.
 */
package hk.talvebex.hxsc.event;

public final class BackHomeEvent {
}
