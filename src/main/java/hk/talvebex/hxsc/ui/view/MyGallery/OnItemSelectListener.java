/*
 * Single-method callback that reports a chosen position as an int.
 */
package hk.talvebex.hxsc.ui.view.MyGallery;

public interface OnItemSelectListener
{
	/**
	 * 选中相册回调方法
	 */
	void onSelected(int position);
}
