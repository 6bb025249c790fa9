/*
 * Full-screen picture viewer: it takes a list of picture paths, or a single one, from the launch
 * extras, shows them in a pager and keeps a text indicator such as 3/5 in step with the current
 * page. initIntentData fills pictureList and the start position. initContentView then uses them to
 * build the adapter and set up the indicator.
 */
package hk.talvebex.hxsc.ui.base;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.ui.view.MyGallery.MyHackyViewPager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图
 */
public class PictureActivity extends BaseActivity2 {

    @Bind(R.id.vp_picture_container)
    MyHackyViewPager vpPictureContainer;
    @Bind(R.id.tv_picture_position)
    TextView tvPicturePosition;

    // 是否显示页码位置指示器 默认为true
    private boolean indicatorVisible = true;
    // 图片集合
    List<String> pictureList = new ArrayList<String>();
    // 传递过来的图片位置
    private int position = 0;
    private PicturePagerAdapter pageAdapter;

    private String positionFormat = "{0}/{1}";
    final void updatePositionText(int index) {
        // An empty list is shown as a count of 1. Example: index 2 in a list of 5 gives the text
        // 3/5.
        int count = (pictureList.size() == 0 ? 1 : pictureList.size());
        String showPosition = MessageFormat.format(positionFormat, index + 1, count);
        tvPicturePosition.setText(showPosition);
    }

    @Override
    public final void initHeader() {
        super.initHeader();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_picture);
        ButterKnife.bind(this);
    }

    @Override
    protected final void initIntentData() {
        super.initIntentData();
        pictureList = extras.getStringArrayList("params_picture_list");

        position = extras.getInt("prarams_position");

        String picture = extras.getString("params_picture");
        // 如果传递进来的是单个图片
        if (picture != null) {
            if (pictureList == null) {
                pictureList = new ArrayList<String>();
            }
            pictureList.clear();
            pictureList.add(picture);
        }
    }

    @Override
    public final void initContentView() {

        pageAdapter = new PicturePagerAdapter(this, getSupportFragmentManager());
        vpPictureContainer.setAdapter(pageAdapter);


        // Position 0 is already the pager's first item, and an out-of-range position is ignored,
        // which leaves page 0.
        if (position > 0 && position < pictureList.size()) {
            vpPictureContainer.setCurrentItem(position, false);
        }

        if (indicatorVisible) {
            tvPicturePosition.setVisibility(View.VISIBLE);
        } else {
            tvPicturePosition.setVisibility(View.INVISIBLE);
        }

        // Registered after setCurrentItem, so the jump above does not reach onPageSelected; the
        // call below sets the first text by hand.
        vpPictureContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updatePositionText(position);
            }
        });
        updatePositionText(vpPictureContainer.getCurrentItem());
    }
}
