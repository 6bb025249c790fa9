package hk.talvebex.hxsc.ui.activity;

import hk.talvebex.hxsc.ui.base.HeaderListener;

/**
 * Header actions: left goes back, right has no action.
 */
final class AboutUsActivity$1 implements HeaderListener {
    final AboutUsActivity activity;

    AboutUsActivity$1(final AboutUsActivity activity0) {
        activity = activity0;
    }

    @Override
    public final void onLeftClick() {
        activity.onBackPressed();
    }

    @Override
    public final void onRightClick() {
    }
}
