package hk.talvebex.hxsc.event;

/**
 * Posted when the first page of system messages has loaded, so the unread mark is checked again.
 */
public final class SysMsgLoadedEvent {
}
