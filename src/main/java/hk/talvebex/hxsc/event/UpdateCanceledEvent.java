/*
 * Without fields or methods, each instance is told apart solely by its type.
 */
package hk.talvebex.hxsc.event;

public final class UpdateCanceledEvent {
}
