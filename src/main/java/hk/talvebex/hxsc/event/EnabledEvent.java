package hk.talvebex.hxsc.event;

/**
 * Event carrying one boolean flag, whose value is set by the constructor.
 */
public final class EnabledEvent {

    public boolean enabled = false;

    public EnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
