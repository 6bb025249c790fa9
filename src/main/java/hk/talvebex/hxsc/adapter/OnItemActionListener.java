/*
 * Callback that receives a row's view and its position; SysMsgAdapter calls it each time it binds
 * a row.
 */
package hk.talvebex.hxsc.adapter;

import android.view.View;

public interface OnItemActionListener {
    void onItemAction(View sourceView, int position);
}
