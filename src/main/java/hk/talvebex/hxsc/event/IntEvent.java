/*
 * Event wrapping a public int value; the no-argument constructor leaves it zero.
 */
package hk.talvebex.hxsc.event;

public final class IntEvent {

    public IntEvent() {
    }

    public IntEvent(int value) {
        this.value = value;
    }

    public int value;
}
