/*
 * Fills ConfirmDialog's views from a MessageDialog and replaces the parent's single shared
 * clickListener with two listeners. The constructor copies the texts once, and onClick chooses the
 * confirm or cancel listener from the content for each tap.
 */
package hk.talvebex.hxsc.ui.view.dialog;

import android.content.Context;
import android.view.View;

/**
 * A ConfirmDialog filled from a MessageDialog. A button calls its listener with this dialog; a
 * button without one dismisses.
 */
public class CustomDialog extends ConfirmDialog {

    private final MessageDialog content;

    public CustomDialog(Context context, MessageDialog content) {
        super(context);
        this.content = content;
        // The title line stays hidden unless a title is given, because only setTitle makes it
        // visible.
        if (content.title != null) {
            setTitle(content.title);
        }
        tvContent.setText(content.message);
        if (content.confirmText != null) {
            tvConfirm.setText(content.confirmText);
        }
        if (content.cancelText != null) {
            tvCancel.setText(content.cancelText);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than tvConfirm counts as cancel.
        DialogClickListener listener = v == tvConfirm ? content.confirmListener : content.cancelListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
