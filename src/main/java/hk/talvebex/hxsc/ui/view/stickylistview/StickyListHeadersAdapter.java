package hk.talvebex.hxsc.ui.view.stickylistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter of a StickyListHeadersListView: rows come in groups, and each group has a header view.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * The header of the group that the row at position belongs to.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Rows with the same index form one group; a group's rows are next to each other.
     */
    long getGroupIndexAt(int position);
}
