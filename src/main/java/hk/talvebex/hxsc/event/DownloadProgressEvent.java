package hk.talvebex.hxsc.event;

public final class DownloadProgressEvent {

    public int progress;
    /**
     * state starts at 0, and progress also starts at the int default 0.
     */
    public int state = 0;

}
