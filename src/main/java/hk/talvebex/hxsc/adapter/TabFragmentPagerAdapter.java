package hk.talvebex.hxsc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import hk.talvebex.hxsc.ui.base.BaseFragment;

import java.util.List;

/**
 * tab切换的Fragment管理者
 */
public final class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    private android.support.v4.app.FragmentManager fragmentManager;

    private List<BaseFragment> fragments;

    public TabFragmentPagerAdapter(android.support.v4.app.FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        fragmentManager = fm;
        // The list is kept by reference, not copied.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem(position) has no such guard and expects a valid index.
        return fragments == null ? 0 : fragments.size();
    }

}
