package hk.talvebex.hxsc.ui.view.dialog;

import android.app.Dialog;

/**
 * A button of a CustomDialog was tapped; the listener decides whether the dialog closes.
 */
public interface DialogClickListener {

    void onClick(Dialog dialog);
}
