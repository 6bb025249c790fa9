/*
 * A centred dialog with a title and two buttons. Each button dismisses the dialog and then, if the
 * public listener field holds a DialogClickListener, calls onCancel or onConfirm on it.
 * setTitleText may be called at any time after construction, because the views are looked up in
 * the constructor.
 */
package hk.talvebex.hxsc.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import hk.talvebex.hxsc.R;

public final class BackNoticeDialog extends Dialog {

	public TextView cancelButton;
	public TextView confirmButton;
	public TextView titleView;
	public DialogClickListener listener;
	private Context context;

	public BackNoticeDialog(final Context context) {
		super(context, R.style.CustomUpdateDialog);
		setContentView(R.layout.view_back_notice_dialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		this.context = context;

		cancelButton = (TextView) findViewById(R.id.bt_cancel);
		confirmButton = (TextView) findViewById(R.id.bt_ok);
		titleView = (TextView) findViewById(R.id.tv_title);

		// Taps outside the window do not close the dialog. Dialog stays cancelable by default, so
		// the back key still dismisses it, and in that case neither listener method is called.
		setCanceledOnTouchOutside(false);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(final View v) {
				// The dialog is dismissed before the callback, so anything the listener opens or
				// finishes happens after this window is gone.
				dismiss();
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(final View v) {
				dismiss();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
	}

	public final void setTitleText(final String text) {
		titleView.setText(text);
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
