package hk.talvebex.hxsc.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import hk.talvebex.hxsc.R;

/**
 * Loading dialog of the base screens: the spinner and message of ui.view.LoadingDialog's layout,
 * without its close button. Unlike that one it stays cancelable unless the caller says otherwise.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        this(context, R.style.CustomUpdateDialog);
    }

    public LoadingDialog(Context context, Integer themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_uploading);
        messageView = (TextView) findViewById(R.id.tv_message);
        findViewById(R.id.ll_close).setVisibility(View.GONE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
