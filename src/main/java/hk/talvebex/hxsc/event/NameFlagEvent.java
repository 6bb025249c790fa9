/*
 * Event pairing a name with a boolean enabled flag, both taken from the constructor.
 */
package hk.talvebex.hxsc.event;

public final class NameFlagEvent {

    public String name;
    public boolean enabled;

    public NameFlagEvent(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }
}
