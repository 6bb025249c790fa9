package hk.talvebex.hxsc.ui.view.dialog;

import android.content.Context;

/**
 * The title, message, button texts and button listeners of a CustomDialog.
 */
public class MessageDialog {

    public Context context;
    public String title;
    public String message;
    public String confirmText;
    public String cancelText;
    public DialogClickListener confirmListener;
    public DialogClickListener cancelListener;

    public MessageDialog(Context context) {
        this.context = context;
    }
}
