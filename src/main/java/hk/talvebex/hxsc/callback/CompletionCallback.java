/*
 * Callback with one no-argument method for reporting that an operation is complete.
 */
package hk.talvebex.hxsc.callback;

public interface CompletionCallback {
    void onComplete();
}
