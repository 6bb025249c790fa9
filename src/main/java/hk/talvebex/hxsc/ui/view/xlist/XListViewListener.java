package hk.talvebex.hxsc.ui.view.xlist;

/**
 * Pull-to-refresh and load-more callbacks of XListView.
 */
public interface XListViewListener {

    /**
     * The header was pulled past its height and released. End it with stopRefresh.
     */
    void onRefresh();

    /**
     * The footer was reached by scrolling or tapped. End it with stopLoadMore or
     * setPullLoadEnable.
     */
    void onLoadMore();
}
