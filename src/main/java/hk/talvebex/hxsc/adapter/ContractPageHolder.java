/*
 * Looks up the page image and loading spinner of one contract page row once, by id, so
 * ContractPageAdapter can rebind a recycled row without searching its views again.
 */
package hk.talvebex.hxsc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import hk.talvebex.hxsc.R;

/**
 * 合同页面ViewHolder
 */
final class ContractPageHolder extends ViewHolder {

    ImageView image;
    ProgressBar progressBar;

    final ContractPageAdapter adapter;

    public ContractPageHolder(ContractPageAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        image = (ImageView) itemView.findViewById(R.id.iv_pic);
        progressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading);
    }
}
