package hk.talvebex.hxsc.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务: PushManager.initialize starts it, and the push SDK keeps its connection in it, in
 * the :pushservice process the manifest gives it. Sticky, so the system restarts it after a kill.
 */
public class MyPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
