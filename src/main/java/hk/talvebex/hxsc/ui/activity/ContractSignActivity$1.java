package hk.talvebex.hxsc.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class ContractSignActivity$1 implements TextWatcher {

    final ContractSignActivity activity;

    ContractSignActivity$1(ContractSignActivity activity) {
        this.activity = activity;
    }

    @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The code button is enabled only for a non-empty phone while no countdown runs. Confirm
     * readiness is recomputed on every phone edit.
     */
    @Override public final void afterTextChanged(Editable s) {
        if (!s.toString().isEmpty() && !activity.codeSending) {
            activity.tvContractSignCodeGet.setEnabled(true);
        } else {
            activity.tvContractSignCodeGet.setEnabled(false);
        }
        activity.tvContractSignConfirm.setEnabled(activity.isInputComplete());
    }
}
