/*
 * Handles taps on notifications posted by NotificationHelper, reading the "type" and "entity"
 * extras to decide which screen to start. The type checks are separate ifs rather than else-ifs,
 * so a type accepted by several checks starts several activities. For order-progress and audit
 * types, a running app sends the message's recipient to trade detail or to the product list, while
 * a logged-out user or a different account gets cleared notifications and the login screen. When
 * the app is not running, every handled type goes to a fresh splash task instead. News skips the
 * user checks, and shop audit acts only when the app is not running.
 */
package hk.talvebex.hxsc.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.bean.HomeNewsBean;
import hk.talvebex.hxsc.bean.PushMessageBean;
import hk.talvebex.hxsc.cache.AppState;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.status.OrderStatus;
import hk.talvebex.hxsc.ui.activity.LoginActivity;
import hk.talvebex.hxsc.ui.activity.MyProductListActivity;
import hk.talvebex.hxsc.ui.activity.MyTradeDetailActivity;
import hk.talvebex.hxsc.ui.activity.NewsDetailAcitity;
import hk.talvebex.hxsc.ui.activity.SplashActivity;

public class NotificationReceiver extends BroadcastReceiver{

    private boolean isRegisterHasExecu = false;
    /**
     * Overwritten on each broadcast from the incoming intent.
     */
    private String type = "";
    private String text = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing type makes the receiver do nothing.
        type = intent.getStringExtra("type");
        if (type != null) {
            if (OrderStatus.isOrderProgressStatus(type)) {
                // NotificationHelper puts the bean in next to the type, so this cast reads back
                // that PushMessageBean.
                PushMessageBean entity = (PushMessageBean) intent.getSerializableExtra("entity");
                // Negated check: this block runs while the app is running.
                if (!AppState.isAppNotRunning(context)) {
                    if (LoginSession.getInstance().loggedIn) {
                        // Only the recipient named in the message goes straight to the trade
                        // detail screen.
                        if (entity.getToUserId().equals(LoginSession.getInstance().user.getUserId())) {
                            Intent thisIntent = new Intent(context, MyTradeDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isPush", true);
                            bundle.putSerializable("entity", entity);
                            thisIntent.putExtras(bundle);
                            thisIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(thisIntent);
                        } else {
                            // A different account is signed in: notifications are cleared and
                            // login opens with isPush false and the bean.
                            MainApp.getInstance().pushHelper.cancelAll();
                            Intent thisIntent = new Intent(context, LoginActivity.class);
                            thisIntent.putExtra("isPush", false);
                            thisIntent.putExtra("entity", entity);
                            thisIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(thisIntent);
                        }
                    } else {
                        // Not signed in: same path as a different account.
                        MainApp.getInstance().pushHelper.cancelAll();
                        Intent thisIntent = new Intent(context, LoginActivity.class);
                        thisIntent.putExtra("isPush", false);
                        thisIntent.putExtra("entity", entity);
                        thisIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(thisIntent);
                    }
                } else {
                    // App not running: splash starts in a new task, because CLEAR_TASK takes
                    // effect only together with NEW_TASK and first removes any old activities;
                    // type and bean are passed to splash.
                    Intent thisIntent = new Intent(context, SplashActivity.class);
                    thisIntent.putExtra("isPush", true);
                    thisIntent.putExtra("type", type);
                    thisIntent.putExtra("entity", entity);
                    thisIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    thisIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    thisIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(thisIntent);
                }
            }
            // Separate if, not else-if: same flow as the order block, but the recipient gets the
            // product list screen.
            if (OrderStatus.isAuditStatus(type)) {
                PushMessageBean entity = (PushMessageBean) intent.getSerializableExtra("entity");
                if (!AppState.isAppNotRunning(context)) {
                    if (LoginSession.getInstance().loggedIn) {
                        if (entity.getToUserId().equals(LoginSession.getInstance().user.getUserId())) {
                            Intent thisIntent = new Intent(context, MyProductListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isPush", true);
                            bundle.putSerializable("entity", entity);
                            thisIntent.putExtras(bundle);
                            thisIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(thisIntent);
                        } else {
                            MainApp.getInstance().pushHelper.cancelAll();
                            Intent thisIntent = new Intent(context, LoginActivity.class);
                            thisIntent.putExtra("isPush", false);
                            thisIntent.putExtra("entity", entity);
                            thisIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(thisIntent);
                        }
                    } else {
                        MainApp.getInstance().pushHelper.cancelAll();
                        Intent thisIntent = new Intent(context, LoginActivity.class);
                        thisIntent.putExtra("isPush", false);
                        thisIntent.putExtra("entity", entity);
                        thisIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(thisIntent);
                    }
                } else {
                    Intent thisIntent = new Intent(context, SplashActivity.class);
                    thisIntent.putExtra("isPush", true);
                    thisIntent.putExtra("type", type);
                    thisIntent.putExtra("entity", entity);
                    thisIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    thisIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    thisIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(thisIntent);
                }
            }
            // News skips the login and recipient checks; a running app opens news detail with only
            // the URL copied into a new HomeNewsBean.
            if (OrderStatus.isNewsMessage(type)) {
                PushMessageBean entity = (PushMessageBean) intent.getSerializableExtra("entity");
                if (!AppState.isAppNotRunning(context)) {
                    Intent thisIntent = new Intent(context, NewsDetailAcitity.class);
                    Bundle bundle = new Bundle();
                    HomeNewsBean newsBean = new HomeNewsBean();
                    newsBean.setUrl(entity.getUrl());
                    bundle.putSerializable("news", newsBean);
                    thisIntent.putExtras(bundle);
                    thisIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(thisIntent);
                } else {
                    Intent thisIntent = new Intent(context, SplashActivity.class);
                    thisIntent.putExtra("isPush", true);
                    thisIntent.putExtra("type", type);
                    thisIntent.putExtra("entity", entity);
                    thisIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    thisIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    thisIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(thisIntent);
                }
            }
            // Shop audit is handled here only when the app is not running, and splash gets no
            // entity; while the app runs, the tap starts nothing in this receiver.
            if (OrderStatus.isShopAudit(type) && AppState.isAppNotRunning(context)) {
                Intent thisIntent = new Intent(context, SplashActivity.class);
                thisIntent.putExtra("isPush", true);
                thisIntent.putExtra("type", type);
                thisIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                thisIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                thisIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(thisIntent);
            }
        }
    }
}
