package hk.talvebex.hxsc.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.u;
import android.support.v4.app.y;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves GuideActivity's fragments by position. The given list is used as-is, so its order is the
 * page order.
 */
public final class GuidePagerAdapter extends y {
    final GuideActivity activity;
    private List<Fragment> fragments;

    public GuidePagerAdapter(GuideActivity guideActivity, u fragmentManager, List fragments) {
        super(fragmentManager);
        this.fragments = new ArrayList<>();
        this.activity = guideActivity;
        this.fragments = fragments;
    }

    @Override
    public final Fragment a(int position) {
        // Position must be between 0 and size minus 1.
        return this.fragments.get(position);
    }

    @Override
    public final int b() {
        return this.fragments.size();
    }
}
