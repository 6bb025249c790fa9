/*
 * Event pairing a name string with an int code, both set once by the constructor.
 */
package hk.talvebex.hxsc.event;

public final class NameCodeEvent {

    public String name;
    public int code;

    public NameCodeEvent(String name, int code){
        this.name = name;
        this.code = code;
    }
}
