package hk.talvebex.hxsc.ui.activity;

import android.content.Intent;

import hk.talvebex.hxsc.service.DownLoadAppServer;
import hk.talvebex.hxsc.ui.view.UpdateConfirmListener;

final class AboutUsActivity$6 implements UpdateConfirmListener {
    final AboutUsActivity activity;

    AboutUsActivity$6(final AboutUsActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts the download service with the URL and version number from the last successful check.
     */
    @Override
    public final void onConfirm() {
        Intent intent = new Intent(activity.context, DownLoadAppServer.class);
        intent.putExtra("path", activity.downloadUrl);
        intent.putExtra("name", activity.versionNo);
        activity.startService(intent);
    }
}
