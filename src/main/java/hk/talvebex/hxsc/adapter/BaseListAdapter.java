/*
 * Base for the list adapters: it owns the item list and, in getView, calls the subclass's
 * onCreateViewHolder only when no recycled view is passed in. The new holder is kept in the root
 * view's tag so it can be reused, and every getView call ends in onBindViewHolder to fill the row.
 */
package hk.talvebex.hxsc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有list类型的集合adapter的顶层基类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public List<T> items;

    public BaseListAdapter() {
        items = new ArrayList<T>();
    }

    /**
     * 重新设置item数据
     */
    public final void setItems(List<T> items) {
        // Keeps the caller's list itself, so a later addItems appends into that same list; passing
        // null makes getCount report 0.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 添加一批item数据
     */
    public final void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            holder = onCreateViewHolder(parent);
            view = holder.itemView;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        onBindViewHolder(holder, position);

        return view;
    }

    /**
     * 创建ViewHolder
     */
    public abstract ViewHolder onCreateViewHolder(ViewGroup parent);

    /**
     * 绑定ViewHolder
     */
    public abstract void onBindViewHolder(ViewHolder viewHolder, int position);

}
