package hk.talvebex.hxsc.ui.view.MyGallery;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.io.Serializable;

/**
 * 图片加载接口
 */
public interface ImageLoader extends Serializable {
	/**
	 * 加载图片
	 *
	 * @param url       图片地址
	 */
	void displayImage(Activity activity, String url, ImageView imageView);

	/**
	 * 加载并缩放图片
	 *
	 * @param url       图片地址
	 * @param scaleType 缩放类型
	 */
	void displayImageScaled(Activity activity, String url,
							ImageView imageView, ScaleType scaleType);

	/**
	 * 清除图片缓存
	 */
	void clearCache();
}
