package hk.talvebex.hxsc.event;

/**
 * Posted when the platform has audited the user's shop application.
 */
public final class ShopAuditEvent {
}
