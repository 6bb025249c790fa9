/*
 * Event carrying one string value, taken from the constructor.
 */
package hk.talvebex.hxsc.event;

public final class TextValueEvent {

    public String value;

    public TextValueEvent(String value) {
        this.value = value;
    }
}
