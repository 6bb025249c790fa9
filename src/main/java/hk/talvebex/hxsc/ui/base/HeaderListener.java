/*
 * Receives taps on HeaderView's left and right frames, one method each.
 */
package hk.talvebex.hxsc.ui.base;

/**
 * 标题栏事件监听
 */
public interface HeaderListener {

    public void onLeftClick();

    public void onRightClick();
}
