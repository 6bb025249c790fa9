// Stand-in for the Getui push SDK: it receives nothing from any network. It starts the app's push
// service, keeps the registered GTIntentService class, and hands that service the messages given
// to pushMessage, the way the push server's messages would reach it.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * The client id is made here on the first initialize and kept in SharedPreferences.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> pushService) {
        if (getClientid(context) == null) {
            prefs(context).edit().putString("clientid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        context.startService(new Intent(context, pushService));
    }

    /** Messages go to this service from now on. */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
    }

    /** Null until initialize has run. */
    public String getClientid(Context context) {
        return prefs(context).getString("clientid", null);
    }

    /** A receipt for the push server; there is none here, so it is never sent. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return false;
    }

    /**
     * Starts the registered GTIntentService with a pass-through message, which it hands to
     * onReceiveMessageData, and returns the start intent (a test runs the service with it).
     */
    public Intent pushMessage(Context context, String taskId, String messageId, byte[] payload) {
        Intent intent = new Intent(context, intentService)
                .putExtra(GTIntentService.EXTRA_TASK_ID, taskId)
                .putExtra(GTIntentService.EXTRA_MESSAGE_ID, messageId)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload)
                .putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(context));
        context.startService(intent);
        return intent;
    }

    private static android.content.SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("getui_push", Context.MODE_PRIVATE);
    }
}
