/*
 * Supplies banner pages that show a server image: createView builds a center-cropped ImageView,
 * and UpdateUI loads the bound item's file path into it through MainApp.
 */
package hk.talvebex.hxsc.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.bean.ServerFileBean;

public final class BannerImageHolder implements com.bigkoo.convenientbanner.holder.Holder<Object> {
    private ImageView imageView;
    @Override
    public final View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public final void UpdateUI(Context context, int position, Object data) {
        // Items must be ServerFileBean or the cast throws; the view used is the one from the last
        // createView call.
        ServerFileBean bean = (ServerFileBean) data;
        MainApp.getInstance()
                .loadDefaultImage(bean.getFilePath(), imageView);
    }
}
