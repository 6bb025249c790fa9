/*
 * Turns an HTTP 401 from any URL not containing "ActivityAdvertisement" into a forced logout: the
 * session is cleared, a LogoutAction is posted, notifications are cancelled and LoginActivity is
 * opened with extras marking the re-login. HttpClient adds one instance to the shared client, so
 * all its requests share this throttle timestamp.
 */
package hk.talvebex.hxsc.net;

import android.content.Intent;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.event.LogoutAction;
import hk.talvebex.hxsc.push.NotificationHelper;
import hk.talvebex.hxsc.ui.activity.LoginActivity;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public final class AuthInterceptor implements Interceptor {
    /**
     * Starts at zero, so the first 401 always passes the one-second check.
     */
    private long lastUnauthorizedTime;

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response originalResponse = chain.proceed(request);
        int responseStatusCode = originalResponse.code();

        String url = request.url().toString();
        boolean isAdvertisement = url.indexOf("ActivityAdvertisement") != -1;
        // a 401 outside the advertisement endpoint means the session expired; handled at most once per second
        if (responseStatusCode == 401 && !isAdvertisement) {
            long diff;
            // Every 401 refreshes the timestamp, even one that is suppressed. So 401s arriving at
            // 0 ms, 600 ms and 1200 ms trigger a logout only once.
            synchronized (this) {
                diff = System.currentTimeMillis() - lastUnauthorizedTime;
                lastUnauthorizedTime = System.currentTimeMillis();
            }
            if (diff > 1000) {
                MainApp mainApp = MainApp.getInstance();
                LoginSession.getInstance().logout(mainApp);
                EventBus.getDefault().post(new LogoutAction());
                NotificationHelper.cancelAll();
                Intent intent = new Intent(mainApp, LoginActivity.class);
                // Needed because the activity is started from the application context, outside any
                // activity task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isPush", true);
                intent.putExtra("isInvalidate", true);
                intent.putExtra("type", "LoginUnusual");
                mainApp.startActivity(intent);
            }
        }
        return originalResponse;
    }
}
