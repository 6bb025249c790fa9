/*
 * Base for every row holder: the constructor rejects a null root view, which BaseListAdapter later
 * tags and returns.
 */
package hk.talvebex.hxsc.adapter;

import android.view.View;

public abstract class ViewHolder {

    public final View itemView;

    public ViewHolder(View itemView) {
        if (itemView == null) {
            throw new IllegalArgumentException("itemView may not be null");
        }
        this.itemView = itemView;
    }

}
