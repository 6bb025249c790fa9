package hk.talvebex.hxsc.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * The installed version and whether the app is running in front.
 */
public final class AppState {

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    /**
     * The version code, as text.
     */
    public static String getVersionNo(Context context) {
        return String.valueOf(packageInfo(context).versionCode);
    }

    /**
     * True when no task of this app holds an activity (since API 21 the running tasks are the
     * caller's own).
     */
    public static boolean isAppNotRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningTaskInfo task : manager.getRunningTasks(Integer.MAX_VALUE)) {
            if (task.numActivities > 0 && context.getPackageName().equals(task.baseActivity.getPackageName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * True unless this app's process is the one in the foreground.
     */
    public static boolean isInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
