/*
 * Shows a three-page onboarding pager with a circle indicator that tracks the current page.
 * onCreate sets the layout and records a guide setting in DataKeyStore. The pages, adapter and
 * page-change listener are wired in initContentView. Each resume requests the phone-state
 * permission, and memory-trim callbacks clear Glide's in-memory cache.
 */
package hk.talvebex.hxsc.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.bumptech.glide.Glide;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.datakey.DataKeyStore;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.fragment.GuideFragment;
import hk.talvebex.hxsc.ui.view.CircleIndicatorGreen;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity2 {

    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.indicator_default)
    CircleIndicatorGreen indicatorDefault;

    private List<Fragment> fragments = new ArrayList<>();
    private PagerAdapter pagerAdapter;

    @Override
    public final void onPhoneStateGranted() {
        super.onPhoneStateGranted();
    }

    /**
     * Builds guide pages 1 to 3 and gives them to the adapter. The indicator is attached only
     * after the pager has its adapter, and a GuidePageChangeListener is added to react to page
     * changes.
     */
    @Override
    public final void initContentView() {
        fragments.add(GuideFragment.newInstance(1));
        fragments.add(GuideFragment.newInstance(2));
        fragments.add(GuideFragment.newInstance(3));

        pagerAdapter = new GuidePagerAdapter(this, getSupportFragmentManager(), fragments);
        viewpager.setAdapter(pagerAdapter);
        indicatorDefault.setViewPager(viewpager);
        viewpager.addOnPageChangeListener(new GuidePageChangeListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Writes "false" for app_config_guide under "Admin" every time this screen is created,
        // before any page is shown.
        DataKeyStore.getInstance().saveDataKey("Admin", "app_config_guide", "false");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks on every resume, not only the first, so a permission that was denied is requested
        // again when the user returns.
        requestPhoneStatePermission();
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(MainApp.getInstance()).clearMemory();
    }

}
