/*
 * Base for the app's activities: it registers each one with MainApp, shows one reused loading
 * dialog and runs delayed work through a weakly bound ActivityHandler. sendDelayedMessage only
 * accepts codes above 10, leaving 0 to 10 to the base, where 0 closes the loading dialog; higher
 * codes reach the subclass hook onMessage. Runtime permissions go through EasyPermissions with
 * request codes 101 to 105. Grants for 101, 104 and 105 go to empty hooks that subclasses
 * override, and permanent denials open a settings dialog. onDestroy undoes the registration, drops
 * pending messages and closes the dialog.
 */
package hk.talvebex.hxsc.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.cache.statusbar.StatusBarUtil;
import hk.talvebex.hxsc.ui.view.dialog.LoadingDialog;

import java.util.List;

public class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
	/**
	 * Created lazily by initHandler, on the first delayed send.
	 */
	public ActivityHandler handler = null;
	public Activity activity;
	public Context context;
	public MainApp app;
	/**
	 * Builds the EasyPermissions dialog that sends the user to system settings; desResId is the
	 * explanation text and requestCode is handed to the builder.
	 */
	private void showPermissionDialog(int desResId, int requestCode) {
		AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(BaseActivity.this, getString(desResId));
		builder.setTitle(getString(R.string.permission_dlg_title));
		builder.setPositiveButton(getString(R.string.common_setting));
		String strCancel = getString(R.string.common_cancel);
		builder = builder.setNegativeButton(strCancel);
		builder.setRequestCode(requestCode);
		builder.build().show();
	}

    private void initHandler() {
    	if (handler == null) {
    		handler = new ActivityHandler(this);
    	}
    }

    /**
     * Receives every handler message whose what is not 0; empty here for subclasses to override.
     */
    public void onMessage(Message msg) {
    }

    public final void sendDelayedMessage(int what) {
        // Example: sendDelayedMessage(11) calls onMessage with what 11 one second later, while
        // sendDelayedMessage(5) throws at once.
        if (what <= 10) {
            throw (new RuntimeException("what show be more than 10,because 0~10 have been used by the base."));
        }
        initHandler();
        handler.sendEmptyMessageDelayed(what, 1000);
    }
    public LoadingDialog loadingDialog;

    public final void showLoading(String msg) {
        // One dialog per activity, created on first use and reused by every later call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        // 默认使用“加载中”提示
        msg = (TextUtils.isEmpty(msg)) ? getString(R.string.common_loading) : msg;

        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public final void showLoadingById(int msg) {
        showLoading(getString(msg));
    }

    public final void showLoadingNotCancelable(String msg) {
        showLoading(msg);
        // The key listener consumes every key, back included, and stays on the shared dialog, so
        // later showLoading calls keep ignoring keys.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
    }

    public final void showLoadingByIdNotCancelable(int msg) {
        showLoadingById(msg);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
    }

    /**
     * 延时关闭“加载中”动画
     */
    public final void dismissLoadingDelayed() {
        try {
            initHandler();
            // Message 0 is handled by ActivityHandler, which dismisses loadingDialog once the 100
            // ms have passed.
            handler.sendEmptyMessageDelayed(0, 100);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;

        // getApplication must return a MainApp or this cast throws ClassCastException.
        app = ((MainApp) getApplication());
        // Adds this activity to the app list. onDestroy removes it again.
        app.addActivity(this);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (handler != null) {
			// Clearing the weak reference turns any pending message into a no-op, and removing the
			// callbacks ends a running SMS countdown.
			handler.activityRef.clear();
			handler.removeCallbacksAndMessages(null);
		}

        // The dialog is tied to this activity's window, so it is closed before that window goes
        // away.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        MainApp mainApp = MainApp.getInstance();
        // Removal runs only when the list exists and is not empty.
        if (mainApp.activities != null && mainApp.activities.size() > 0) {
            mainApp.activities.remove(this);
        }
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results are handed to EasyPermissions with this activity as the receiver of the callbacks.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public final void onPermissionsDenied(int requestCode, List<String> perms) {
		// Only permanent denials open the settings dialog, and codes other than 101 to 104, such
		// as 105, get none.
		if (EasyPermissions.somePermissionPermanentlyDenied(BaseActivity.this, perms)) {
			if (requestCode == 101) {
				showPermissionDialog(R.string.permission_camera_need, requestCode);		
			} else if (requestCode == 102) {
				showPermissionDialog(R.string.permission_location_need, requestCode);		
			} else if (requestCode == 103) {
				showPermissionDialog(R.string.permission_storage_need, requestCode);		
			} else if (requestCode == 104) {
				showPermissionDialog(R.string.permission_call_need, requestCode);
			}		
		}  		
	}

	@Override
	public final void onPermissionsGranted(int requestCode, List<String> perms) {
		// Codes 102 and 103 have no grant hook here, so those grants are ignored.
		if (requestCode == 101) {
			onCameraPermissionGranted();			
		} else if (requestCode == 104) {
			onCallPermissionGranted();						
		} else if (requestCode == 105) {
			onPhoneStateGranted();
		}	
	}

	/**
	 * Empty hooks for subclasses; each runs on a grant of its code or, for camera and phone state,
	 * when the request method finds the permissions already held.
	 */
	public void onCameraPermissionGranted() {
		
	}

	public void onCallPermissionGranted() {
		
	}
	public void onPhoneStateGranted() {

	}

	@Override
	protected void onResume() {
		super.onResume();

        // Reapplied on each resume so the status bar is black whenever this activity comes to the
        // front.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black_pure));
	}

	public final void requestCameraPermission() {
		// Both permissions must be held; if either is missing, both are requested with code 101
		// and the hook runs after the grant.
		String[] perms = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (EasyPermissions.hasPermissions(BaseActivity.this, perms)) {
			onCameraPermissionGranted();
		} else {
			EasyPermissions.requestPermissions(this, getString(R.string.permission_camera_need), 101, perms);
		}	
	}
	public final void requestPhoneStatePermission() {
		String[] perms = {Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (EasyPermissions.hasPermissions(BaseActivity.this, perms)) {
			onPhoneStateGranted();
		} else {
			// Uses code 105, which onPermissionsGranted routes to onPhoneStateGranted.
			EasyPermissions.requestPermissions(this, "我们需要读取手机状态和存储卡权限", 105, perms);
		}
	}
}
