/*
 * Serves a caller-supplied list of fragments to a ViewPager, so the page order and page count are
 * exactly the list's order and size.
 */
package hk.talvebex.hxsc.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class GuidePagerAdapter extends FragmentPagerAdapter {
    final GuideActivity activity;
    private List<Fragment> fragments;

    public GuidePagerAdapter(GuideActivity guideActivity, FragmentManager fragmentManager, List fragments) {
        super(fragmentManager);
        this.fragments = new ArrayList<>();
        this.activity = guideActivity;
        this.fragments = fragments;
    }

    @Override
    public final Fragment getItem(int position) {
        // The pager asks only for positions 0 to getCount() - 1; the list is held as passed, not
        // copied, so later changes to it change the pages.
        return this.fragments.get(position);
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }
}
