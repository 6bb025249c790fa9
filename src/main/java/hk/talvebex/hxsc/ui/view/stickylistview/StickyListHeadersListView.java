/*
 * Stacks an XListView and a pinned-header frame in one FrameLayout. setAdapter wraps the grouped
 * adapter in a BaseAdapter whose rows each carry a header slot, then installs it on the list.
 * onScroll, fed by the list, refills the pinned frame from the top row's group. Both paths build
 * headers through putHeader, which recycles the header view already in place.
 */
package hk.talvebex.hxsc.ui.view.stickylistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import hk.talvebex.hxsc.ui.view.xlist.XListView;

/**
 * An XListView whose rows show their group's header above the first row of each group. While
 * headers are sticky, the header of the top row's group is also pinned over the top of the list.
 */
public class StickyListHeadersListView extends FrameLayout implements AbsListView.OnScrollListener {

    private final XListView list;
    private final FrameLayout pinnedHeader;
    private StickyListHeadersAdapter adapter;
    private boolean sticky = true;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new XListView(context, null);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the list so it draws on top of it; it stays hidden until onScroll finds a
        // row to pin.
        pinnedHeader = new FrameLayout(context);
        pinnedHeader.setVisibility(View.GONE);
        addView(pinnedHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // XListView stores this as its pass-through listener, so events arrive after its own
        // load-more check.
        list.setOnScrollListener(this);
    }

    /**
     * Each row is a vertical LinearLayout: a header slot, shown only on a group's first row, over
     * the adapter's own row view.
     */
    public void setAdapter(final StickyListHeadersAdapter adapter) {
        this.adapter = adapter;
        final BaseAdapter rows = new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public int getViewTypeCount() {
                // View types are passed through so that a recycled row reaching getView holds an
                // item view of the same adapter type.
                return adapter.getViewTypeCount();
            }

            @Override
            public int getItemViewType(int position) {
                return adapter.getItemViewType(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    row = new LinearLayout(getContext());
                    row.setOrientation(LinearLayout.VERTICAL);
                    row.addView(new FrameLayout(getContext()));
                }
                // On a new row child 1 is null, so the adapter inflates a fresh view; on a
                // recycled row it gets its old view back to reuse.
                View oldItem = row.getChildAt(1);
                View item = adapter.getView(position, oldItem, row);
                // A different view returned replaces the old one, so the row keeps exactly two
                // children: slot, then item.
                if (item != oldItem) {
                    row.removeView(oldItem);
                    row.addView(item);
                }
                FrameLayout slot = (FrameLayout) row.getChildAt(0);
                // A row starts a group when its index differs from the row above; e.g. indexes 5,
                // 5, 7 give headers at positions 0 and 2. Checking position 0 first keeps position
                // - 1 from being -1.
                boolean first = position == 0 || adapter.getGroupIndexAt(position) != adapter.getGroupIndexAt(position - 1);
                if (first) {
                    putHeader(slot, position);
                }
                // Set on every bind, since a recycled row may have shown a header before.
                slot.setVisibility(first ? View.VISIBLE : View.GONE);
                return row;
            }
        };
        // The list observes only rows, so changes in the wrapped adapter must be passed on or the
        // list would not redraw.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rows.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                rows.notifyDataSetInvalidated();
            }
        });
        list.setAdapter(rows);
    }

    /**
     * The slot's current header goes back to the adapter as convertView; only a different view
     * returned empties and refills the slot, so it holds at most one header.
     */
    private void putHeader(FrameLayout slot, int position) {
        View old = slot.getChildAt(0);
        View header = adapter.getHeaderView(position, old, slot);
        if (header != old) {
            slot.removeAllViews();
            slot.addView(header);
        }
    }

    public void setAreHeadersSticky(boolean sticky) {
        this.sticky = sticky;
        // Hidden at once; the next onScroll shows it again only while sticky is true.
        pinnedHeader.setVisibility(View.GONE);
    }

    public void setDivider(Drawable divider) {
        list.setDivider(divider);
    }

    public XListView getWrappedList() {
        return list;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem counts the list's header views, XListView's refresh header first, so
        // they are subtracted; while that header is at the top, position is below 0 and nothing is
        // pinned.
        int position = firstVisibleItem - list.getHeaderViewsCount();
        boolean show = sticky && adapter != null && position >= 0 && position < adapter.getCount();
        if (show) {
            putHeader(pinnedHeader, position);
        }
        pinnedHeader.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
