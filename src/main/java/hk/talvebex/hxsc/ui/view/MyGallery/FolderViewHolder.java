/*
 * Keeps one folder row's thumbnail, selection mark, name and count views together with the popup
 * that owns the row.
 */
package hk.talvebex.hxsc.ui.view.MyGallery;

import android.widget.ImageView;
import android.widget.TextView;

final class FolderViewHolder {
    FolderViewHolder(FolderPopup popup) {
        this.popup = popup;
    }

    ImageView thumbnail;
    ImageView selectedMark;
    TextView folderNameView;
    TextView folderCountView;
    final FolderPopup popup;
}
