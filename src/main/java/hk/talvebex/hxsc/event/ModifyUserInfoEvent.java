package hk.talvebex.hxsc.event;

/**
 * Posted when the user's avatar or nickname has changed.
 */
public final class ModifyUserInfoEvent {
}
