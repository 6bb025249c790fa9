package hk.talvebex.hxsc.ui.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import hk.talvebex.hxsc.R;

/**
 * ListView with a pull-to-refresh header and a load-more footer. Pulling the header past its full
 * height and letting go calls onRefresh; scrolling to the footer, or tapping it, calls onLoadMore.
 * The header is the list's first header view, so the first item is at position 1.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private XListViewListener listener;
    private OnScrollListener scrollListener;
    private final View header;
    private final TextView headerHint;
    private final View headerProgress;
    private final int headerHeight;
    private final View footer;
    private final TextView footerHint;
    private final View footerProgress;
    private boolean pullRefresh = true;
    private boolean pullLoad;
    private boolean refreshing;
    private boolean loading;
    private float lastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View headerFrame = inflater.inflate(R.layout.view_xlist_header, null);
        header = headerFrame.findViewById(R.id.ll_xlist_header_content);
        headerHint = (TextView) headerFrame.findViewById(R.id.tv_xlist_header_hint);
        headerProgress = headerFrame.findViewById(R.id.pb_xlist_header);
        headerHeight = header.getLayoutParams().height;
        // The header's content starts folded to no height (a list item of height 0 would be
        // measured as unsized); pulling opens it.
        header.getLayoutParams().height = 0;
        addHeaderView(headerFrame, null, false);

        View footerFrame = inflater.inflate(R.layout.view_xlist_footer, null);
        footer = footerFrame.findViewById(R.id.ll_xlist_footer_content);
        footerHint = (TextView) footerFrame.findViewById(R.id.tv_xlist_footer_hint);
        footerProgress = footerFrame.findViewById(R.id.pb_xlist_footer);
        footer.setVisibility(View.GONE);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loading) {
                    startLoadMore();
                }
            }
        });
        addFooterView(footerFrame, null, false);
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    /**
     * The list keeps its own scroll listener for load-more and passes every event on to this one.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
    }

    /**
     * Shows or hides the footer; a shown footer is reset to "加载更多".
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
        footer.setVisibility(enable ? View.VISIBLE : View.GONE);
        stopLoadMore();
    }

    public void setLoadMoreEnable(boolean enable) {
        setPullLoadEnable(enable);
    }

    /**
     * Opens the header in its refreshing state without calling onRefresh; the caller loads itself.
     */
    public void startRefresh() {
        refreshing = true;
        setHeaderHeight(headerHeight);
    }

    public void autoRefresh() {
        startRefresh();
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerHint.setText(R.string.xlist_footer_more);
        footerProgress.setVisibility(View.GONE);
    }

    public void stopLoading() {
        stopRefresh();
        stopLoadMore();
    }

    private void startLoadMore() {
        loading = true;
        footerHint.setText(R.string.xlist_footer_loading);
        footerProgress.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private int visibleHeight() {
        return header.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = Math.max(height, 0);
        header.requestLayout();
        headerHint.setText(refreshing ? R.string.xlist_header_refreshing
                : height > headerHeight ? R.string.xlist_header_release : R.string.xlist_header_pull);
        headerProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // At the top of the list a downward drag (or any drag while open) sizes the header.
                if (pullRefresh && getFirstVisiblePosition() == 0 && (visibleHeight() > 0 || dy > 0)) {
                    setHeaderHeight(visibleHeight() + (int) (dy / 1.8f));
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullRefresh && visibleHeight() > 0) {
                    if (!refreshing && visibleHeight() > headerHeight) {
                        startRefresh();
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    setHeaderHeight(refreshing ? headerHeight : 0);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Loads more once the footer comes into view below at least one item.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (pullLoad && !loading && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
