package hk.talvebex.hxsc.ui.view;

/**
 * Receives the number a CartPlusMinusLayout now holds.
 */
public interface OnNumChangedListener {

    void onNumChanged(int num);
}
