/*
 * A single callback that an update dialog runs when its confirm button is pressed.
 */
package hk.talvebex.hxsc.ui.view;

public interface UpdateConfirmListener {
    void onConfirm();
}
