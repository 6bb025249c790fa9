package hk.talvebex.hxsc.cache;

import android.os.Handler;

/**
 * The 60-second wait before an SMS code can be sent again. Each second the handler gets what 1001
 * with the seconds left (a Long) in obj, and what 1002 once the time is up.
 */
public final class CountdownTimer {
    private static final long SECONDS = 60;
    private final Handler handler;
    private long secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft > 0) {
                handler.obtainMessage(1001, secondsLeft).sendToTarget();
                secondsLeft--;
                handler.postDelayed(this, 1000);
            } else {
                handler.sendEmptyMessage(1002);
            }
        }
    };

    public CountdownTimer(Handler handler) {
        this.handler = handler;
    }

    /**
     * Starts counting from 60, dropping any count under way.
     */
    public final void start() {
        cancel();
        secondsLeft = SECONDS;
        tick.run();
    }

    /**
     * Stops the count; no further message is sent.
     */
    public final void cancel() {
        handler.removeCallbacks(tick);
    }
}
