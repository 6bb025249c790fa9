/*
 * Holds gallery options copied field by field from a GalleryConfigBuilder. Package code reads the
 * unmarked fields directly, for example the adapters use imageLoader and activity, and
 * MediaFolderLoader uses excludedPaths.
 */
package hk.talvebex.hxsc.ui.view.MyGallery;

import android.app.Activity;
import android.os.Handler;

import java.util.List;

/**
 * 相册配置类
 */
public final class GalleryConfig
{
	//是否在相册中显示相机拍照
	boolean showCamera;
	//是否启用单选模式
	boolean singleMode;
	//最多选择照片数量
	int maxCount;
	//列表列数
	int columnCount;
	//是否显示视频
	boolean showVideo;
	//是否启用裁减
	private boolean cropEnabled;
	//是否启用图片预览
	private boolean previewEnabled;
	//分页加载页尺寸
	private int pageSize;
	//是否压缩图片
	private boolean compressEnabled;
	//当前引用的activity
	Activity activity;
	//处理的handler
	private Handler handler;
	//图片加载器
	ImageLoader imageLoader;
	//裁减宽度
	private int cropWidth;
	//裁减高度
	private int cropHeight;
	//是否选择成功后结束界面
	private boolean autoFinish;
	//被排除的文件路径
	List<String> excludedPaths;
	/**
	 * The GalleryResult type declares no methods, so this field only carries the object given to
	 * the builder.
	 */
	GalleryResult resultCallback;
	/**
	 * Copies every builder value, including mode, callback and handler. The excludedPaths list
	 * reference is shared rather than copied, so later edits to that list also show here.
	 */
	GalleryConfig(GalleryConfigBuilder builder)
	{
		this.showCamera = builder.showCamera;
		this.singleMode = builder.singleMode;
		this.maxCount = builder.maxCount;
		this.columnCount = builder.columnCount;
		this.showVideo = builder.showVideo;
		this.cropEnabled = builder.cropEnabled;
		this.previewEnabled = builder.previewEnabled;
		this.pageSize = builder.pageSize;
		this.compressEnabled = builder.compressEnabled;
		this.activity = builder.activity;
		this.imageLoader = builder.imageLoader;
		this.cropWidth = builder.cropWidth;
		this.cropHeight = builder.cropHeight;
		this.autoFinish = builder.autoFinish;
		this.excludedPaths = builder.excludedPaths;
		this.mode = builder.mode;
		this.resultCallback = builder.resultCallback;
		this.handler = builder.handler;
	}
	/**
	 * Declared after the constructor, but it is still assigned there from builder.mode like the
	 * other fields.
	 */
	int mode;
}
