/*
 * Weakly bound handler for BaseFragment: what 0 closes the fragment's loading dialog, and any
 * other code calls the static onDefaultMessage without passing the message.
 */
package hk.talvebex.hxsc.ui.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class FragmentHandler extends Handler {
    WeakReference<BaseFragment> fragmentRef;

    public FragmentHandler(BaseFragment baseFragment) {
        fragmentRef = new WeakReference<BaseFragment>(baseFragment);
    }

    @Override
    public final void handleMessage(Message msg) {
        final BaseFragment baseFragment = fragmentRef.get();
        // Once onDestroyView clears the reference, or the fragment is collected, messages are
        // dropped.
        if (baseFragment != null) {
            switch (msg.what) {
                case 0:
                    if (baseFragment.loadingDialog != null) {
                        baseFragment.loadingDialog.dismiss();
                    }
                    break;
                default:
                    BaseFragment.onDefaultMessage();
                    break;
            }
        }
        super.handleMessage(msg);
    }
}
