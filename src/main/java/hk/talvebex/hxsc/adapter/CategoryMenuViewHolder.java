/*
 * Finds the views of one category menu row once, when the row is made, so that CategoryMenuAdapter
 * can set the name, the check mark and the top and bottom blocks at each bind without looking them
 * up again.
 */
package hk.talvebex.hxsc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.talvebex.hxsc.R;

final class CategoryMenuViewHolder extends ViewHolder {

    final CategoryMenuAdapter adapter;

    TextView typeName; //条目文本
    ImageView selectMark; //选中标记
    RelativeLayout topLayout;
    View dividerLine;
    RelativeLayout bottomLayout;

    public CategoryMenuViewHolder(CategoryMenuAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        // The casts rely on item_select_type declaring these ids with these widget types; a
        // different widget type would throw ClassCastException here.
        typeName = (TextView) itemView.findViewById(R.id.tv_type_name);
        selectMark = (ImageView) itemView.findViewById(R.id.iv_select_mark);
        topLayout = (RelativeLayout) itemView.findViewById(R.id.rl_top_show);
        dividerLine = itemView.findViewById(R.id.v_div_line);
        bottomLayout = (RelativeLayout) itemView.findViewById(R.id.rl_bottom_show);
    }
}
