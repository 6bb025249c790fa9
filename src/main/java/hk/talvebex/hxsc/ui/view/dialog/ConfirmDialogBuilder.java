/*
 * Copies the builder's public fields into a MessageDialog and wraps it in a CustomDialog. Set the
 * fields before create, since changing them afterwards does not reach a dialog already made.
 */
package hk.talvebex.hxsc.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Makes a CustomDialog with a message and yes/no buttons.
 */
public class ConfirmDialogBuilder {

    private final Context context;
    public String msg;
    public String yesStr;
    public String noStr;
    public DialogAction onYesClick;
    public DialogAction onNoClick;

    public ConfirmDialogBuilder(Context context) {
        this.context = context;
    }

    public Dialog create() {
        MessageDialog content = new MessageDialog(context);
        // No title is copied, so these dialogs show no title line; a null yesStr or noStr keeps
        // the layout's own button text.
        content.message = msg;
        content.confirmText = yesStr;
        content.cancelText = noStr;
        content.confirmListener = onYesClick;
        content.cancelListener = onNoClick;
        return new CustomDialog(context, content);
    }
}
