/*
 * Callback pair for two-button dialogs; BackNoticeDialog calls one of them after it has dismissed
 * itself.
 */
package hk.talvebex.hxsc.ui.view;

public interface DialogClickListener {

    void onCancel();

    void onConfirm();

}
