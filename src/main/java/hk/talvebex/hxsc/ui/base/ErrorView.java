/*
 * Error panel that inflates its layout into itself and turns a tap on its retry area into a
 * CompletionCallback.onComplete call.
 */
package hk.talvebex.hxsc.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.callback.CompletionCallback;

/**
 * 错误提示视图
 */
public final class ErrorView extends RelativeLayout {


    private LinearLayout retryButton;
    CompletionCallback retryListener;

    public ErrorView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_base_error, this, true);
        retryButton = (LinearLayout) findViewById(R.id.ll_error_retry);

        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing. The listener is read at click time,
                // so it may be set after construction.
                if (retryListener != null) {
                    retryListener.onComplete();
                }
            }
        });
    }

    public final void setOnRetryListener(CompletionCallback listener) {
        retryListener = listener;
    }
}
