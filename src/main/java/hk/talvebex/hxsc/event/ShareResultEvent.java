/*
 * Carries one flag, success, which the only constructor always sets, overwriting the false
 * default.
 */
package hk.talvebex.hxsc.event;

public final class ShareResultEvent {


    public boolean success = false;

    public ShareResultEvent(boolean success) {
        this.success = success;
    }

}
