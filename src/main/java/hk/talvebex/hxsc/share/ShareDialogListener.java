/*
 * The callback the share dialog uses to report which platform was tapped.
 */
package hk.talvebex.hxsc.share;

public interface ShareDialogListener {

    void onPlatformSelected(ShareDialog dialog, Platform platform);
}
