package hk.talvebex.hxsc.event;

/**
 * Posted when the user cancels a forced update, just before the app exits.
 */
public final class UpdateCanceledEvent {
}
