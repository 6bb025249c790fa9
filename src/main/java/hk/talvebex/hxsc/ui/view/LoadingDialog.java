/*
 * A progress dialog that swaps in its own layout when shown, showing a message text and a close
 * area, and cannot be dismissed by the back key or an outside tap. The message can be set at any
 * time: it is stored and applied when show() builds the view.
 */
package hk.talvebex.hxsc.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.talvebex.hxsc.R;

import java.lang.ref.WeakReference;

public final class LoadingDialog extends ProgressDialog {

    /**
     * Default text shown until setMessage is called.
     */
    private String message = "加载中...";
    private TextView messageView;
    private WeakReference<Context> contextRef;

    private View.OnClickListener closeListener;
    private LinearLayout closeLayout;

    public LoadingDialog(Context context) {
        super(context);

        if (context != null) {
            contextRef = new WeakReference<>(context);
        }
    }

    /**
     * Call only after show(), because closeLayout is looked up there and is null before.
     */
    public final void setCloseListener(View.OnClickListener l) {
        closeListener = l;
        closeLayout.setOnClickListener(closeListener);
    }

    public final void setMessage(String message) {
        // Null becomes an empty string, so show() never writes null into the text view.
        this.message = message == null ? "" : message;
        // Before show() there is no view yet, so the text is only stored; show() applies it.
        if (messageView != null) {
            messageView.setText(this.message);
        }
    }

    @Override
    public final void show() {
        super.show();
        // The layout is set after super.show() and replaces the stock progress content; views are
        // found again on each show, so the stored message and a fresh closeLayout apply every
        // time.
        setContentView(R.layout.dialog_uploading);

        messageView = (TextView) findViewById(R.id.tv_message);
        messageView.setText(message);
        closeLayout = (LinearLayout) findViewById(R.id.ll_close);

        // Neither an outside tap nor the back key closes the dialog; only dismiss() or the close
        // listener's own code can.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
