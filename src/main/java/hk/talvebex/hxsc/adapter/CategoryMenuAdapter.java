/*
 * Lists category choices in a menu and puts a check mark on the row whose id equals the id of the
 * category passed in at construction. BaseListAdapter asks for a row view with onCreateViewHolder
 * and then fills it with onBindViewHolder. That second method also shows a top block only on the
 * first row and a bottom block only on the last row, so the list looks like one framed card.
 */
package hk.talvebex.hxsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.CategoryMenuBean;

public final class CategoryMenuAdapter
        extends BaseListAdapter<CategoryMenuBean> {

    private Context context;
    /**
     * The category to show as chosen; when it is null, or its id is null, no row gets the check
     * mark.
     */
    private CategoryMenuBean headerModel;

    public CategoryMenuAdapter(Context context, CategoryMenuBean headerModel) {
        super();

        this.context = context;
        this.headerModel = headerModel;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_type, parent, false);
        return new CategoryMenuViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        CategoryMenuViewHolder holder = (CategoryMenuViewHolder)viewHolder;
        CategoryMenuBean model = getItem(position);

        holder.typeName.setText(model.getName());
        // The ids are compared with equals, so a row whose id is null never matches. A row with id
        // "5" matches a chosen category with id "5" even when they are different objects.
        if (headerModel != null
                && headerModel.getId() != null
                && headerModel.getId().equals(model.getId())) {
            holder.selectMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectMark.setVisibility(View.GONE);
        }

        // With a single item, position 0 is also getCount() - 1, so that one row shows both the
        // top and the bottom block.
        if (position == 0) {
            holder.topLayout.setVisibility(View.VISIBLE);
        } else {
            holder.topLayout.setVisibility(View.GONE);
        }
        if (position == this.getCount() - 1){
            holder.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLayout.setVisibility(View.GONE);
        }
    }
}
