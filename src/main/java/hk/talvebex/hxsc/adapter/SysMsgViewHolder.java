/*
 * Finds the date and description views of one system message row once, so that SysMsgAdapter can
 * set their text and listeners at each bind.
 */
package hk.talvebex.hxsc.adapter;

import android.view.View;
import android.widget.TextView;

import hk.talvebex.hxsc.R;

final class SysMsgViewHolder extends ViewHolder {

    final SysMsgAdapter adapter;

    TextView datetimeText;
    TextView contentText;

    public SysMsgViewHolder(SysMsgAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        datetimeText = (TextView) itemView.findViewById(R.id.tv_datetime);
        contentText = (TextView) itemView.findViewById(R.id.tv_msg_content);
    }
}
