package hk.talvebex.hxsc.event;

/**
 * Asks the main screen to close, back to the home screen.
 */
public final class BackHomeEvent {
}
