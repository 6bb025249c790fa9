package hk.talvebex.hxsc.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class ContractSignActivity$2 implements TextWatcher {

    final ContractSignActivity activity;

    ContractSignActivity$2(ContractSignActivity activity) {
        this.activity = activity;
    }

    @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Code edits only affect confirm, which needs the code, the phone and a selected protocol box.
     */
    @Override public final void afterTextChanged(Editable s) {
        activity.tvContractSignConfirm.setEnabled(activity.isInputComplete());
    }
}
