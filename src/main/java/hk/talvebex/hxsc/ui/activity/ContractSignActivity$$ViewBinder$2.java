package hk.talvebex.hxsc.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on the protocol image to ContractSignActivity.onClick and suppresses rapid
 * repeat clicks.
 */
final class ContractSignActivity$$ViewBinder$2 extends DebouncingOnClickListener {

    final ContractSignActivity$$ViewBinder binder;
    final ContractSignActivity activity;

    ContractSignActivity$$ViewBinder$2(ContractSignActivity$$ViewBinder binder, ContractSignActivity activity) {
        super();

        this.binder = binder;
        this.activity = activity;
    }

    @Override public final void doClick(View view) {
        activity.onClick(view);
    }
}
