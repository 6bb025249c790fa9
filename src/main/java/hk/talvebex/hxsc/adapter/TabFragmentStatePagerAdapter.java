package hk.talvebex.hxsc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.z;

import hk.talvebex.hxsc.ui.base.BaseFragment;

import java.util.List;

/**
 * tab切换的Fragment管理者
 */
public final class TabFragmentStatePagerAdapter extends z {

    private android.support.v4.app.u fragmentManager;

    private List<BaseFragment> fragments;

    public TabFragmentStatePagerAdapter(android.support.v4.app.u fragmentManager, List<BaseFragment> fragments) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        // The list is kept by reference, not copied.
        this.fragments = fragments;
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        // A null list counts as empty. a(position) has no such guard and expects an index within
        // the list.
        return fragments == null ? 0 : fragments.size();
    }
}
