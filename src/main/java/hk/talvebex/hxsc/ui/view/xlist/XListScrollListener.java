package hk.talvebex.hxsc.ui.view.xlist;

import android.widget.AbsListView;

/**
 * Scroll listener of an XListView; it gets every scroll event the list itself sees.
 */
public interface XListScrollListener extends AbsListView.OnScrollListener {
}
