/*
 * A centered, styled dialog with a title, body text, a cancel button and a confirm button.
 * setContent fills in the text and the listener and returns the dialog so it can be shown in a
 * chain. Both buttons close the dialog; confirm then runs the listener if one is set. An outside
 * tap does not close it.
 */
package hk.talvebex.hxsc.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import hk.talvebex.hxsc.R;

public final class UpdateDialog extends Dialog {

    private Context context;

    private TextView titleView;
    private TextView contentView;
    private Button cancelButton;
    private Button confirmButton;

    /**
     * This field is public, so it can also be replaced directly; setContent overwrites it.
     */
    public UpdateConfirmListener listener;

    public UpdateDialog(Context context) {
        super(context, R.style.CustomUpdateDialog);
        setContentView(R.layout.view_update_dialog);
        // Centers the window by changing its layout attributes after the content view is set.
        getWindow().getAttributes().gravity = Gravity.CENTER;

        this.context = context;
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        cancelButton = (Button) findViewById(R.id.bt_cancel);
        confirmButton = (Button) findViewById(R.id.bt_ok);

        setCanceledOnTouchOutside(false);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener's work happens
                // with the dialog already closed. A null listener just closes it.
                dismiss();

                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public final UpdateDialog setContent(String titleStr, String contentStr, String cancelLabelStr, String okLabelStr, UpdateConfirmListener l)
    {
        titleView.setText(titleStr);
        contentView.setText(contentStr);
        confirmButton.setText(okLabelStr);
        // The cancel button is made visible on each call, with whatever visibility the layout gave
        // it being overridden.
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(cancelLabelStr);
        listener = l;

        // Returns this so a call such as setContent(...).show() can be chained.
        return this;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
