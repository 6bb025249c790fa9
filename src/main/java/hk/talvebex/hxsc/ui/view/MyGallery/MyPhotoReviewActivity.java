/*
 * A preview screen for photos that were already picked. It reads them from a JSON map in the
 * intent, lets the user page through them, and lets each one be ticked or unticked. The map is
 * parsed into a list in insertion order, and every entry starts out selected. The pager's current
 * position and the checkbox are linked through currentIndex: changing the page sets the checkbox
 * to that photo's flag, and ticking the box writes the flag back. Each tick also recounts the
 * selection and turns the complete button on or off. Pressing complete returns the photos still
 * selected under "final_select" with RESULT_OK, while back closes the screen without a result.
 */
package hk.talvebex.hxsc.ui.view.MyGallery;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.ui.base.BaseActivity;
import hk.talvebex.hxsc.ui.view.MyGallery.model.GalleryImage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MyPhotoReviewActivity extends BaseActivity {

    /**
     * Keyed map parsed from the "select_map" extra; a LinkedHashMap keeps the order it was given
     * in.
     */
    private LinkedHashMap<String, GalleryImage> selectedMap;
    ArrayList<GalleryImage> selectedPhotos;
    GalleryConfig config;

    RelativeLayout bottomBar;
    MyHackyViewPager viewPager;
    TextView countText;

    CheckBox selectCheckBox;
    TextView completeText;
    private LinearLayout backButton;
    private RelativeLayout topBar;

    /**
     * Index of the page on screen; the checkbox listener uses it to know which photo it is
     * changing.
     */
    int currentIndex = 0;
    private boolean initialized = true;
    String selectMap = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= 19) {getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);}

        setContentView(R.layout.activity_gallery_review);
        // The extra must hold a JSON object of GalleryImage entries; if it is missing, fromJson
        // gives null and the values() call below fails.
        selectMap = getIntent().getStringExtra("select_map");

        Gson gson = new Gson();
        // The TypeToken keeps the generic map type at runtime, so Gson builds GalleryImage values
        // instead of plain maps.
        Type type = new TypeToken<LinkedHashMap<String, GalleryImage>>() {}.getType();
        selectedMap = gson.fromJson(selectMap, type);
        selectedPhotos = new ArrayList<GalleryImage>(selectedMap.values());

        // init temp status
        for (GalleryImage img : selectedPhotos) {
            img.selected = true;
        }

        // Reads a config held in a static field of the launcher; it is not passed through the
        // intent.
        config = GalleryLauncher.pendingConfig;

        // init views
        backButton = (LinearLayout) findViewById(R.id.imageBtn_preview_back);
        selectCheckBox = (CheckBox) findViewById(R.id.cb_preview_select);
        topBar = (RelativeLayout)findViewById(R.id.rv_preview_topheader);
        bottomBar = (RelativeLayout) findViewById(R.id.rl_preview_bottom);
        countText = (TextView)findViewById(R.id.tv_preview_count);
        completeText = (TextView) findViewById(R.id.tv_preview_complete);
        viewPager = (MyHackyViewPager) findViewById(R.id.vp_base_app);

        // back
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //complete
        completeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // collect selected photos
                ArrayList<GalleryImage> result = new ArrayList<>();
                for (GalleryImage img : selectedPhotos) {
                    if (img.selected) {
                        result.add(img);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("final_select",result);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        // init count
        countText.setText("" + selectedPhotos.size());

        // pager adapter
        viewPager.setAdapter(new PhotoPagerAdapter(this));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // currentIndex is updated before setChecked. setChecked fires the checkbox
                // listener, which then writes to the new page's photo. It writes back the same
                // value it just read, so nothing changes.
                currentIndex = position;
                selectCheckBox.setChecked(selectedPhotos.get(position).selected);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // select checkbox
        selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The tick state is written to the photo on the current page, then the selected
                // total is recounted from scratch.
                selectedPhotos.get(currentIndex).selected = isChecked;
                // statistic
                int count = 0;
                for (GalleryImage iterator : selectedPhotos) {
                    if (iterator.selected) { count++; }
                }
                // With at least one photo selected, the count is shown and complete is enabled in
                // green. Its click handler is set again with the same collect-and-return logic.
                // With none, the count is hidden and complete is disabled in gray with no handler,
                // so an empty result can never be returned.
                if (count > 0) {
                    countText.setText(String.valueOf(count));
                    countText.setVisibility(View.VISIBLE);
                    completeText.setEnabled(true);
                    completeText.setTextColor(ContextCompat.getColor(MyPhotoReviewActivity.this, R.color.green));
                    completeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // collect selected photos
                            ArrayList<GalleryImage> result = new ArrayList<>();
                            for (GalleryImage img : selectedPhotos) {
                                if (img.selected) {
                                    result.add(img);
                                }
                            }
                            Intent intent = new Intent();
                            intent.putExtra("final_select",result);

                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    });
                } else {
                    countText.setVisibility(View.GONE);
                    completeText.setEnabled(false);
                    completeText.setTextColor(ContextCompat.getColor(MyPhotoReviewActivity.this, R.color.review_gray));
                    completeText.setOnClickListener(null);
                }
            }
        });
    }
}
