/*
 * Pages one PictureFragment per entry of the activity's pictureList, reading the list afresh on
 * each call.
 */
package hk.talvebex.hxsc.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class PicturePagerAdapter extends FragmentPagerAdapter {

    final PictureActivity activity;

    public PicturePagerAdapter(PictureActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final Fragment getItem(int i) {
        return PictureFragment.newInstance(activity.pictureList.get(i));
    }

    @Override
    public final int getCount() {
        // A null list counts as zero pages; getItem expects 0 <= i < size.
        return activity.pictureList == null ? 0 : activity.pictureList.size();
    }
}
