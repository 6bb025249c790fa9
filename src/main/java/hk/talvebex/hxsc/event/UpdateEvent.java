package hk.talvebex.hxsc.event;

/**
 * Tells the trade detail's first page that its order changed.
 */
public final class UpdateEvent {
}
