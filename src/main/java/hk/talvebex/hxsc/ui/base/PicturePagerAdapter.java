package hk.talvebex.hxsc.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.u;
import android.support.v4.app.y;

public final class PicturePagerAdapter extends y {

    /**
     * Holds the activity, not its list, so pages follow whatever pictureList currently contains.
     */
    final PictureActivity activity;

    public PicturePagerAdapter(PictureActivity activity, u fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final Fragment a(int i) {
        return PictureFragment.newInstance(activity.pictureList.get(i));
    }

    @Override
    public final int b() {
        // A null pictureList gives zero pages.
        return activity.pictureList == null ? 0 : activity.pictureList.size();
    }
}
