package hk.talvebex.hxsc.event;

public final class CounterEvent {

    public int count;
    /**
     * limit starts at 0, and count also starts at the int default 0.
     */
    public int limit = 0;

}
