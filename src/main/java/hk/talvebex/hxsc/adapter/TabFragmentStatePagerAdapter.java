package hk.talvebex.hxsc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import hk.talvebex.hxsc.ui.base.BaseFragment;

import java.util.List;

/**
 * tab切换的Fragment管理者
 */
public final class TabFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private android.support.v4.app.FragmentManager fragmentManager;

    private List<BaseFragment> fragments;

    public TabFragmentStatePagerAdapter(android.support.v4.app.FragmentManager fragmentManager, List<BaseFragment> fragments) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        // The list is kept by reference, not copied.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem(position) has no such guard and expects an index within
        // the list.
        return fragments == null ? 0 : fragments.size();
    }
}
