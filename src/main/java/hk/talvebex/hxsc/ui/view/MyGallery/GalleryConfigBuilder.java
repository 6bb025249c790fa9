/*
 * Mutable staging object for gallery options. Callers outside the package can set only the public
 * fields (camera, single mode, max count, image loader, mode). The other fields keep Java defaults
 * unless same-package code sets them. build() then copies the current values into a new
 * GalleryConfig.
 */
package hk.talvebex.hxsc.ui.view.MyGallery;

import android.app.Activity;
import android.os.Handler;

import java.util.List;

public final class GalleryConfigBuilder
{
	//是否在相册中显示相机拍照
	public boolean showCamera;
	//是否启用单选模式
	public boolean singleMode;
	//最多选择照片数量
	public int maxCount;
	//列表列数
	int columnCount;
	//是否显示视频
	boolean showVideo;
	//是否启用裁减
	boolean cropEnabled;
	//是否启用图片预览
	boolean previewEnabled;
	//分页加载页尺寸
	int pageSize;
	//是否压缩图片
	boolean compressEnabled;
	//当前引用的activity
	Activity activity;
	//处理的handler
	Handler handler;
	//图片加载器
	public ImageLoader imageLoader;
	//裁减宽度
	int cropWidth;
	//裁减高度
	int cropHeight;
	//是否选择成功后结束界面
	boolean autoFinish;
	//被排除的文件路径
	List<String> excludedPaths;
	GalleryResult resultCallback;
	public int mode;
	/**
	 * Only the activity is set here; every other option starts as false, 0 or null.
	 */
	public GalleryConfigBuilder(Activity activity)
	{
		this.activity = activity;
	}
	/**
	 * Each call makes an independent config from the current field values.
	 */
	public GalleryConfig build(){
		return new GalleryConfig(this);
	}

}
