/*
 * Shows a full-width drop-down list of photo folders under an anchor view and reports the tapped
 * position to a listener. The constructor inflates the list layout, attaches a FolderListAdapter
 * built from this popup, and wraps the content in a PopupWindow. showUp then displays it, dims the
 * host activity's window to half opacity, and registers a dismiss listener that restores full
 * opacity and clears the anchor's selected state. A tap first dismisses the popup, which undoes
 * the dim, and then calls folderListener.onSelected with the list position.
 */
package hk.talvebex.hxsc.ui.view.MyGallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.ui.view.MyGallery.model.PhotoFolder;

import java.util.List;

public final class FolderPopup {

    Activity activity;
    List<PhotoFolder> folders;
    GalleryConfig config;
    public OnItemSelectListener folderListener;
    int selectedIndex = 0;

    private ListView listView;
    private FolderListAdapter folderAdapter;
    private LayoutInflater inflater;
    PopupWindow popupWindow;

    public FolderPopup(Activity activity, List<PhotoFolder> folders, GalleryConfig config, int selectedIndex) {
        this.activity = activity;
        this.folders = folders;
        this.config = config;
        this.selectedIndex = selectedIndex;

        // The adapter is given this popup only after folders, config and selectedIndex have been
        // assigned above.
        folderAdapter = new FolderListAdapter(this, this.activity);

        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View contentView = inflater.inflate(R.layout.gallery_view_folderlist, null);
        listView = (ListView) contentView.findViewById(R.id.lv_folder);
        listView.setAdapter(folderAdapter);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If no listener has been set yet, a tap is ignored and the popup stays open, so
                // the caller must assign folderListener before the user can tap.
                if (folderListener == null) {
                    return;
                }
                // Dismissing first runs the dismiss listener from showUp, so the window is back at
                // full opacity before onSelected rebuilds the grid.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                folderListener.onSelected(position);
            }
        });

        // The width is the full display width in pixels, and the height wraps the list content.
        int width = this.activity.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        // 变换大小

        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        // The condition is strictly greater than LOLLIPOP, so API 21 itself gets the transparent
        // background and only later versions get the white one.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        } else {
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Shows the folder list below the anchor and dims the window until it is dismissed.
     */
    void showUp(final View anchor, int index) {
        selectedIndex = index;
        anchor.setSelected(true);
        popupWindow.showAsDropDown(anchor, 0, 0);
        // Focus and outside-touch are changed after the window is already showing, so update() is
        // needed to apply them to the live window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = 0.5F;
        activity.getWindow().setAttributes(attributes);
        // Each call replaces any earlier dismiss listener, which ties the alpha reset to this
        // anchor.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                anchor.setSelected(false);
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.alpha = 1.0F;
                activity.getWindow().setAttributes(attributes);
            }
        });
    }
}
