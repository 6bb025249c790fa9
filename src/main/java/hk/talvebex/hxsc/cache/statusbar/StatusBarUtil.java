package hk.talvebex.hxsc.cache.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar. Android 4.4 has no status bar colour, so there the bar is made
 * translucent and a BlankView of its height is laid over it.
 */
public final class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decor = (ViewGroup) window.getDecorView();
            BlankView bar = decor.findViewWithTag(BlankView.class);
            if (bar == null) {
                int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                bar = new BlankView(activity);
                bar.setTag(BlankView.class);
                decor.addView(bar, ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(id));
                // The content starts below the bar instead of under it.
                ((ViewGroup) decor.findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(true);
            }
            bar.setBackgroundColor(color);
        }
    }
}
