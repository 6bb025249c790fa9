package hk.talvebex.hxsc.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import hk.talvebex.hxsc.R;

/**
 * Centred dialog with an optional title, a message, and cancel and confirm buttons. Both buttons
 * call clickListener, which tells them apart by the view; with none set a button only dismisses.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private final TextView tvTitle;
    public TextView tvContent;
    public TextView tvConfirm;
    public TextView tvCancel;
    public View.OnClickListener clickListener;

    public ConfirmDialog(Context context) {
        super(context, R.style.CustomUpdateDialog);
        setContentView(R.layout.dialog_confirm);
        tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        tvContent = (TextView) findViewById(R.id.tv_dialog_content);
        tvConfirm = (TextView) findViewById(R.id.tv_dialog_confirm);
        tvCancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the title line; setTitle(int) comes here too.
     */
    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        } else {
            dismiss();
        }
    }
}
