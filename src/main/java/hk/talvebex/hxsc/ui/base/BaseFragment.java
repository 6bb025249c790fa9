/*
 * Base for the app's fragments, giving them a reused loading dialog that stays up for at least
 * minLoadingMillis, plus EasyPermissions handling. showLoadingById records when the dialog
 * appeared, and dismissLoadingDelayed uses that time to schedule message 0 on a lazily made
 * FragmentHandler, which closes the dialog. onDestroyView detaches that handler and closes the
 * dialog. A storage grant with code 103 reaches the onStoragePermissionGranted hook.
 */
package hk.talvebex.hxsc.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.ui.view.dialog.LoadingDialog;

import java.util.List;

public class BaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Set by showLoadingById; stays 0 until a dialog has been shown.
     */
    private long loadingStartTime;
    protected FragmentHandler handler = null;
    public long minLoadingMillis = 1000;// 最小显示loading框时间
    LoadingDialog loadingDialog;
    public Integer loadingDialogTheme;// 设置主题
    private void showPermissionDialog(int desResId, int requestCode) {
        AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(getActivity(),
                getString(desResId));
        builder.setTitle(getString(R.string.permission_dlg_title));
        builder.setPositiveButton(getString(R.string.common_setting));
        String strCancel = getString(R.string.common_cancel);
        builder = builder.setNegativeButton(strCancel);
        builder.setRequestCode(requestCode);
        builder.build().show();
    }

    /**
     * Called by FragmentHandler for every message other than 0; it is static and takes no
     * arguments, so it sees neither the message nor the fragment.
     */
    public static void onDefaultMessage() {

    }

    public void onDataReceived(Object data) {

    }

    /**
     * Hook run when a request with code 103 is granted; empty here.
     */
    public void onStoragePermissionGranted() {

    }

    public final void showLoadingById(int msg) {
        String text = getString(msg);

        if (loadingDialog == null) {
            // The theme is read only when the dialog is first created, so changing
            // loadingDialogTheme later does not affect the existing dialog.
            if (loadingDialogTheme == null) {
                loadingDialog = new LoadingDialog(getContext());
            } else {
                loadingDialog = new LoadingDialog(getContext(), this.loadingDialogTheme);
            }
        }

        // 默认使用“加载中”提示
        text = TextUtils.isEmpty(text) ?  getString(R.string.common_loading) : text;

        loadingDialog.setMessage(text);
        loadingDialog.show();

        loadingStartTime = System.currentTimeMillis();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields hold the host activity as of onCreate.
        activity = getActivity();
        context = getActivity();
    }

    public Activity activity;
    public Context context;

    public final void showLoadingByIdNotCancelable(int msg) {
        showLoadingById(msg);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Consumes every key, back included; the listener stays on the reused dialog for later
        // shows.
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (handler != null) {
            // Clearing the reference turns any still-queued message into a no-op; the next
            // dismissLoadingDelayed builds a new handler.
            handler.fragmentRef.clear();
            handler = null;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog opens only for permanent denials with codes 101 to 104.
        if (EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms)) {
            switch (requestCode) {
                case 101:
                    showPermissionDialog(R.string.permission_camera_need, requestCode);
                    break;
                case 102:
                    showPermissionDialog(R.string.permission_location_need, requestCode);
                    break;
                case 103:
                    showPermissionDialog(R.string.permission_storage_need, requestCode);
                    break;
                case 104:
                    showPermissionDialog(R.string.permission_call_need, requestCode);
                    break;
            }

        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 103:
                onStoragePermissionGranted();
                break;
            default:
                break;
        }
    }

    /**
     * 延时关闭“加载中”动画 默认为1秒
     */
    public final void dismissLoadingDelayed() {
        try {
            if(handler==null){
                handler = new FragmentHandler(this);
            }

            // Example with minLoadingMillis 1000: a dialog shown 300 ms ago gives a 700 ms delay,
            // and one shown 1500 ms ago gives 0. If no dialog was ever shown, loadingStartTime is
            // 0, the elapsed time is huge and the delay is 0.
            long elipseTime = System.currentTimeMillis() - loadingStartTime;

            long delayTimeToDismiss = 0;// 延时关闭时间

            if (elipseTime < minLoadingMillis) {
                delayTimeToDismiss = minLoadingMillis - elipseTime;
            }

            handler.sendEmptyMessageDelayed(0, delayTimeToDismiss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
