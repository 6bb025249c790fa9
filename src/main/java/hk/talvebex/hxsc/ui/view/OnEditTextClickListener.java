/*
 * Callback that CartPlusMinusLayout fires when its number field is tapped. The argument passed is
 * the whole stepper layout, not the EditText.
 */
package hk.talvebex.hxsc.ui.view;

import android.view.View;

public interface OnEditTextClickListener {
	void onEditTextClick(View v);
}
