package hk.talvebex.hxsc.ui.view;

/**
 * Receives the index that has just become current.
 */
public interface OnIndexChangedListener {

    void onIndexChanged(int index);
}
