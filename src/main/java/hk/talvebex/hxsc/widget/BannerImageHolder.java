package hk.talvebex.hxsc.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.bean.ServerFileBean;

public final class BannerImageHolder implements com.bigkoo.convenientbanner.b.b {
    private ImageView imageView;
    @Override
    public final View a(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public final void a(Object data) {
        ServerFileBean bean = (ServerFileBean) data;
        MainApp.getInstance()
                .loadDefaultImage(bean.getFilePath(), imageView);
    }
}
