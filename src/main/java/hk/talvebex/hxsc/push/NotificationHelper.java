/*
 * Builds and posts system notifications for push messages and, for some message kinds, changes
 * login state and posts EventBus events. init must run first, because it stores the context and
 * the static NotificationManager that showNotification, notifyWithUrl and cancelAll rely on.
 * showNotification picks a branch from the message's ToAppPage value through OrderStatus: forced
 * logout, order progress or audit, shop audit, or news. A message with an external URL gets a
 * notification that opens the link. The others get one whose tap broadcasts the bean and its page
 * type to NotificationReceiver, which then chooses the screen.
 */
package hk.talvebex.hxsc.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.bean.PushMessageBean;
import hk.talvebex.hxsc.bean.UserBean;
import hk.talvebex.hxsc.cache.log.LogUtils;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.event.NewsPushEvent;
import hk.talvebex.hxsc.event.IntEvent;
import hk.talvebex.hxsc.event.LogoutAction;
import hk.talvebex.hxsc.event.ShopAuditEvent;
import hk.talvebex.hxsc.event.TextValueEvent;
import hk.talvebex.hxsc.status.OrderStatus;
import hk.talvebex.hxsc.ui.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Random;

public final class NotificationHelper {
    /**
     * Set by init and read by every other instance method, so init must come first.
     */
    protected Context context;

    protected static int smallIconSize = 72;
    protected String packageName;
    /**
     * Static and shared across instances; null until init, and each init call replaces it.
     */
    public static NotificationManager notificationManager = null;

    /**
     * Clears every notification this app has posted, not only those from this class; before init
     * it does nothing.
     */
    public static void cancelAll() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }


    /**
     * Returns this so that creation and init can be chained.
     */
    public final NotificationHelper init(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        packageName = this.context.getApplicationInfo().packageName;

        return this;
    }

    /**
     * appRunning is true while the app is running; only the loginUnusual branch reads it.
     */
    public final void showNotification(PushMessageBean entity, boolean appRunning) {

        // This page type selects one branch below; a value that no check accepts posts nothing and
        // sends no event.
        String cls = entity.getToAppPage();
        LogUtils.logVerbose("message type->" + cls);

        Intent intent = null;
        Random rnd = new Random();
        // A non-negative id from 0 to Integer.MAX_VALUE - 1 serves as both notification id and
        // pending-intent request code, so a new message neither replaces an earlier notification
        // nor, through FLAG_UPDATE_CURRENT, rewrites its extras, unless two draws collide.
        int randomId = rnd.nextInt(Integer.MAX_VALUE);

        String title = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();

        PendingIntent contentIntent = null;
        long when = System.currentTimeMillis();

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Settings below are shared by every branch; a branch adds text and a tap action only when
        // it notifies.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setLargeIcon(icon);
        builder.setContentTitle(title);
        builder.setColor(context.getResources().getColor(R.color.main_green));
        // Auto-cancel removes the notification once the user taps it.
        NotificationCompat.Builder notification = builder.setWhen(when)
                .setAutoCancel(true);
        notification.setSound(alarmSound);
        // Defaults add vibration only; the sound set above stays because DEFAULT_SOUND is not
        // among the defaults.
        notification.setDefaults(Notification.DEFAULT_VIBRATE);

        // From API 21 the status bar draws small icons from their alpha channel only, so a white
        // icon is used there and the launcher icon on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.setSmallIcon(R.mipmap.app_icon_white);
        } else {
            notification.setSmallIcon(R.mipmap.ic_launcher);
        }


        // Forced-logout message: without a URL nothing is shown; if the app runs and a user is
        // logged in, a LogoutAction is posted, notifications are cleared and the login screen
        // opens with the alert and type "timeout".
        if (OrderStatus.loginUnusual.equals(cls)) {
            if (TextUtils.isEmpty(entity.getToExternalUrl())) {
                if (appRunning) {
                    if (LoginSession.getInstance().loggedIn) {
                        EventBus.getDefault().post(new LogoutAction());
                        MainApp mainApplication = MainApp.getInstance();
                        String thisContent = entity.getAlert();
                        cancelAll();
                        intent = new Intent(mainApplication, LoginActivity.class);
                        intent.putExtra("content", thisContent);
                        intent.putExtra("isPush", true);
                        intent.putExtra("type", "timeout");
                        // Needed because the activity is started from the application object, not
                        // from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mainApplication.startActivity(intent);
                    }
                }
            } else {
                // With a URL, the link notification is shown whether or not the app runs or a user
                // is logged in.
                notifyWithUrl(entity, notification, randomId);
            }
        } else if (OrderStatus.isOrderProgressStatus(cls) || OrderStatus.isAuditStatus(cls)) {
            if (TextUtils.isEmpty(entity.getToExternalUrl())) {
                // Explicit broadcast to NotificationReceiver; its "type" extra is what the
                // receiver branches on, and "entity" is read back with getSerializableExtra.
                Intent broadCastIntent = new Intent(context, NotificationReceiver.class);
                broadCastIntent.setAction("hhw.hxsc.android");
                broadCastIntent.putExtra("entity", entity);
                broadCastIntent.putExtra("type", entity.getToAppPage());
                contentIntent = PendingIntent
                        .getBroadcast(context, randomId, broadCastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification.setContentText(entity.getAlert());
                notification.setContentIntent(contentIntent);
                notificationManager.notify(randomId, notification.build());
                // Order progress posts IntEvent(1), plus the reference id when present; audit
                // posts IntEvent(2); both follow the notify call.
                if (OrderStatus.isOrderProgressStatus(cls)) {
                    EventBus.getDefault().post(new IntEvent(1));
                    if (!TextUtils.isEmpty(entity.getReferenceId())) {
                        EventBus.getDefault().post(new TextValueEvent(entity.getReferenceId()));
                    }
                } else {
                    EventBus.getDefault().post(new IntEvent(2));
                }
            } else {
                notifyWithUrl(entity, notification, randomId);
            }
        } else if (OrderStatus.isShopAudit(cls)) {
            if (TextUtils.isEmpty(entity.getToExternalUrl())) {
                // Shop-audit messages act only for the logged-in user named in ToUserId; for
                // anyone else nothing is shown or changed.
                if (LoginSession.getInstance().loggedIn) {
                    if (LoginSession.getInstance().user.getUserId().equals(entity.getToUserId())) {
                        Intent broadCastIntent = new Intent(context, NotificationReceiver.class);
                        broadCastIntent.setAction("hhw.hxsc.android");
                        broadCastIntent.putExtra("entity", entity);
                        broadCastIntent.putExtra("type", entity.getToAppPage());
                        contentIntent = PendingIntent
                                .getBroadcast(context, randomId, broadCastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        notification.setContentText(entity.getAlert());
                        notification.setContentIntent(contentIntent);
                        notificationManager.notify(randomId, notification.build());
                        // A reference id makes the cached user a merchant with that shop id;
                        // without one the user is reset to normal with an empty shop id; either
                        // bean goes back through login before ShopAuditEvent is posted.
                        if (!TextUtils.isEmpty(entity.getReferenceId())) {
                            UserBean bean = LoginSession.getInstance().user;
                            bean.setShopId(entity.getReferenceId());
                            bean.setUserType(UserBean.TYPE_MERCHANT);

                            LoginSession.getInstance().login(MainApp.getInstance(), bean);
                        } else {
                            UserBean bean = LoginSession.getInstance().user;
                            bean.setShopId("");
                            bean.setUserType(UserBean.TYPE_NORMAL);

                            LoginSession.getInstance().login(MainApp.getInstance(), bean);
                        }
                        EventBus.getDefault().post(new ShopAuditEvent());
                    }
                }
            } else {
                notifyWithUrl(entity, notification, randomId);
            }
        } else if (OrderStatus.isNewsMessage(cls)) {
            // News needs a logged-in user even for the link case; either notification is followed
            // by a NewsPushEvent.
            if (LoginSession.getInstance().loggedIn) {
                if (TextUtils.isEmpty(entity.getToExternalUrl())) {
                    Intent broadCastIntent = new Intent(context, NotificationReceiver.class);
                    broadCastIntent.setAction("hhw.hxsc.android");
                    broadCastIntent.putExtra("entity", entity);
                    broadCastIntent.putExtra("type", entity.getToAppPage());
                    contentIntent = PendingIntent
                            .getBroadcast(context, randomId, broadCastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.setContentText(entity.getAlert());
                    notification.setContentIntent(contentIntent);
                    notificationManager.notify(randomId, notification.build());
                } else {
                    notifyWithUrl(entity, notification, randomId);
                }
                EventBus.getDefault().post(new NewsPushEvent());
            }
        }
    }

    /**
     * Opens the URL through ACTION_VIEW, so whichever app handles its scheme receives the tap; it
     * reuses the builder configured by showNotification and the same random id.
     */
    private void notifyWithUrl(PushMessageBean entity, NotificationCompat.Builder builder, int randomId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uri.parse does not validate the string, so a malformed URL is not caught here.
        intent.setData(Uri.parse(entity.getToExternalUrl()));

        PendingIntent contentIntent = PendingIntent.getActivity(context, randomId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentText(entity.getAlert());
        builder.setContentIntent(contentIntent);
        notificationManager.notify(randomId, builder.build());
    }
}
