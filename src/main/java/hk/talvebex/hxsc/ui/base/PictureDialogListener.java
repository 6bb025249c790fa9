/*
 * Receives SavePictureDialog's save and cancel taps, one method per button.
 */
package hk.talvebex.hxsc.ui.base;

/**
 * 保存图片对话框监听
 */
public interface PictureDialogListener {

    public void onSave();

    public void onCancel();
}
