/*
 * Opens PictureActivity for a tapped business licence thumbnail, passing the whole list of that
 * group's image URLs and the tapped index in a Bundle. showBusinessInfo creates one instance per
 * thumbnail, and all of them share the same list.
 */
package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.view.View;

import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.ui.base.PictureActivity;

import java.util.ArrayList;

final class BusinessLicenceImageClickListener implements View.OnClickListener {
    final BusinessInfoActivity activity;

    final ArrayList imageUrls;

    final int position;

    BusinessLicenceImageClickListener(BusinessInfoActivity activity, ArrayList imageUrls, int position) {
        this.activity = activity;
        this.imageUrls = imageUrls;
        this.position = position;
    }

    @Override public final void onClick(View v) {
        Bundle bundle = new Bundle();
        // The list holds every URL of the group in split order.
        bundle.putStringArrayList("params_picture_list", imageUrls);
        bundle.putInt("prarams_position", position);
        ActivityNavigator.startActivity(activity.activity, PictureActivity.class, bundle);
    }
}
