/*
 * Supplies the pages of the home screen banner carousel. Each page is a center-cropped image
 * loaded from an AddBean's image URL. Tapping it opens either the product detail screen or a web
 * page, depending on the bean's page type. The owning MainHomeFragment supplies the activity used
 * to launch those screens.
 */
package hk.talvebex.hxsc.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.AddBean;
import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.ui.activity.CommonWebActivity;
import hk.talvebex.hxsc.ui.activity.ProductInfoActivity;

/**
 * One banner page. createView creates the ImageView that UpdateUI loads into, so it must run
 * first.
 */
public final class HomeAdBannerHolder implements com.bigkoo.convenientbanner.holder.Holder<Object> {
    /**
     * Holds the single view made by createView; each UpdateUI call rebinds this same view to the
     * banner it is being shown for.
     */
    private ImageView imageView;

    final MainHomeFragment homeFragment;

    public HomeAdBannerHolder(MainHomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public final void UpdateUI(Context context, int position, Object data) {
        // The cast assumes the banner's data list holds only AddBean objects; any other type
        // throws ClassCastException here.
        final AddBean bean = (AddBean) data;

        MainApp.getInstance().loadImageWithPlaceholder(bean.getImageUrl(), imageView, R.drawable.add_defout);

        // A fresh listener replaces the previous one on every bind, so a reused page opens the
        // bean it currently shows.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null) {
                    // Only the exact string inside goes to the product screen, keyed by ProductId;
                    // any other page type, including null, opens the bean's URL in
                    // CommonWebActivity with isHomeAd set.
                    if ("inside".equals(bean.getPageType())){
                        Bundle bundle = new Bundle();
                        bundle.putString("ProductId",bean.getProductId());
                        ActivityNavigator.startActivity(homeFragment.getActivity(),ProductInfoActivity.class,bundle);
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putString("url",bean.getUrl());
                        bundle.putBoolean("isHomeAd", true);
                        ActivityNavigator.startActivity(homeFragment.getActivity(),CommonWebActivity.class,bundle);
                    }
                }
            }
        });
    }
}
