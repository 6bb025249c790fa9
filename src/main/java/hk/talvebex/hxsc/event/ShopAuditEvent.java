/*
 * No state or behaviour; a receiver can tell it apart only by type.
 */
package hk.talvebex.hxsc.event;

public final class ShopAuditEvent {
}
