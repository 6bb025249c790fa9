// Stand-in for the EasyPermissions library's AppSettingsDialog: only the members this app calls.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Tells the user why a refused permission is needed and offers to open the app's settings screen,
 * which is started for a result under the builder's request code.
 */
public class AppSettingsDialog {
    private final AlertDialog dialog;

    private AppSettingsDialog(final Builder builder) {
        dialog = new AlertDialog.Builder(builder.activity).setTitle(builder.title).setMessage(builder.rationale)
                .setPositiveButton(builder.positiveButton, (d, which) -> builder.activity.startActivityForResult(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", builder.activity.getPackageName(), null)),
                        builder.requestCode))
                .setNegativeButton(builder.negativeButton, null).create();
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Activity activity;
        private final String rationale;
        private String title;
        private String positiveButton;
        private String negativeButton;
        private int requestCode;

        public Builder(Activity activity, String rationale) {
            this.activity = activity;
            this.rationale = rationale;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text) {
            positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            negativeButton = text;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
