/*
 * Holds no fields or methods, so only its type tells anything.
 */
package hk.talvebex.hxsc.event;

public final class ContractDownloadedEvent {
}
