/*
 * Event carrying one text string, as given to the constructor.
 */
package hk.talvebex.hxsc.event;

public final class MessageEvent {

    public String text;

    public MessageEvent(String text) {
        this.text = text;
    }
}
