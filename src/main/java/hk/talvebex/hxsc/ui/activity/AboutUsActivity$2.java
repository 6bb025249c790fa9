package hk.talvebex.hxsc.ui.activity;

import android.app.Dialog;

import hk.talvebex.hxsc.ui.view.dialog.DialogClickListener;

/**
 * Cancel button of the dial dialog; only closes it.
 */
final class AboutUsActivity$2 implements DialogClickListener {
    final AboutUsActivity activity;

    AboutUsActivity$2(final AboutUsActivity activity0) {
        activity = activity0;
    }

    @Override
    public final void onClick(final Dialog dialog) {
        dialog.dismiss();
    }
}
