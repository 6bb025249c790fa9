package hk.talvebex.hxsc.event;

/**
 * Posted when the contract PDF has been downloaded.
 */
public final class ContractDownloadedEvent {
}
