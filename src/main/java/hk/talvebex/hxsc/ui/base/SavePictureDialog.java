/*
 * Bottom-anchored dialog with save and cancel entries that forwards each tap to a
 * PictureDialogListener.
 */
package hk.talvebex.hxsc.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import hk.talvebex.hxsc.R;

public final class SavePictureDialog extends Dialog implements View.OnClickListener {

    private TextView saveText;
    private TextView cancelText;
    PictureDialogListener listener;

    public SavePictureDialog(Context context) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dlg_picture);

        // Anchors the window to the bottom edge at full width with wrap-content height, by
        // changing the attributes object the window returns.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        saveText = (TextView) findViewById(R.id.tv_picture_save);
        cancelText = (TextView) findViewById(R.id.tv_picture_cancel);
        saveText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    /**
     * Both entries share this handler and are told apart by view id. With no listener set, a tap
     * does nothing, and the dialog itself is not dismissed here.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_picture_save:
                if (listener != null) {
                    listener.onSave();
                }
                break;

            case R.id.tv_picture_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;

            default:
                break;
        }
    }
}
