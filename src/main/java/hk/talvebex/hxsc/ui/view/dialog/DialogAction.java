package hk.talvebex.hxsc.ui.view.dialog;

/**
 * A yes or no action of ConfirmDialogBuilder; it is the DialogClickListener of that button.
 */
public interface DialogAction extends DialogClickListener {
}
