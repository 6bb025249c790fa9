/*
 * Shows one page of the guide: newInstance stores a page number in the arguments, onCreate reads
 * it into pageIndex, and onActivityCreated picks that page's image and wires the enter button,
 * which opens MainActivity and closes the guide's activity. The view fields are filled by the
 * generated binder and cleared in onDestroyView, so they must only be used between those two
 * points.
 */
package hk.talvebex.hxsc.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import hk.talvebex.hxsc.MainActivity;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.cache.BitmapUtils;
import hk.talvebex.hxsc.ui.base.BaseFragment2;

/**
 * 引导页 Fragment
 */
public class GuideFragment extends BaseFragment2 {

    /**
     * 当前所在第几个展示页
     */
    private int pageIndex;

    @Bind(R.id.parent)
    RelativeLayout parent;
    @Bind(R.id.iv_guide_index)
    ImageView ivGuideIndex;
    @Bind(R.id.ib_in)
    TextView    ibIn;

    /**
     * The page number is stored under the key "index" and read back with the same key in
     * onCreate. A missing key reads as 0 and falls to the default page.
     */
    public static GuideFragment newInstance(int index) {
        GuideFragment fragment = new GuideFragment();
        Bundle        b        = new Bundle();
        b.putInt("index", index);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Reads the page number written by newInstance; this value decides which case of the
        // switch in onActivityCreated runs.
        pageIndex = b.getInt("index");
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Pages 1 and 2 show guide_a and guide_b, and page 3 shows guide_c and is the only case
        // that makes ibIn visible. Any other value falls to default and looks like page 1, so
        // pageIndex 0 or 4 shows guide_a.
        switch (pageIndex) {
            case 1:

                Drawable drawable = BitmapUtils.loadDrawable(getActivity(), R.mipmap.guide_a);
                ivGuideIndex.setImageDrawable(drawable);
                parent.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 2:

                Drawable drawable2 = BitmapUtils.loadDrawable(getActivity(), R.mipmap.guide_b);
                ivGuideIndex.setImageDrawable(drawable2);
                parent.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 3:
                Drawable drawable3 = BitmapUtils.loadDrawable(getActivity(), R.mipmap.guide_c);
                ivGuideIndex.setImageDrawable(drawable3);
                ibIn.setVisibility(View.VISIBLE);
                parent.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            default:

                Drawable drawable1 = BitmapUtils.loadDrawable(getActivity(), R.mipmap.guide_a);
                ivGuideIndex.setImageDrawable(drawable1);
                parent.setBackgroundColor(getResources().getColor(R.color.white));
                break;
        }

        // Starts MainActivity first, then calls finish() on getActivity(), so the guide does not stay behind
        // the main screen.
        ibIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(getActivity(), MainActivity.class);
                getActivity().finish();

            }
        });

    }


    @Override
    public final void initViewContent() {
        // Names frag_guide as the layout whose views the binder looks up by id.
        setContentLayout(R.layout.frag_guide);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView and sets the three view fields back to null through the
        // binder's unbind.
        ButterKnife.unbind(this);
    }


}
