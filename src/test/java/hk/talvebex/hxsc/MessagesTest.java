/*
 * Robolectric tests for the system message list, push pass-through messages and their
 * notifications, deep links and the share screen, all run against the test server's store. Each
 * test seeds the store inside change, logs in, builds an activity or service, then checks what the
 * app asked to start. The helpers started, started(Class), next and newsUrl all consume the
 * application shadow's queue of started activities, so the order of reads matters, and
 * clearNextStartedActivities drops starts that a later check must not see. Pushes are built as
 * JSON pairs and fed to MyPushIntentService, and their notifications are found by text and tapped
 * through their content intents. running() fakes a live task so that the app takes its in-app
 * paths.
 */
package hk.talvebex.hxsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import backend.Store;
import com.igexin.sdk.PushManager;
import hk.talvebex.hxsc.bean.HomeNewsBean;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.datakey.DataKeyStore;
import hk.talvebex.hxsc.push.MyPushIntentService;
import hk.talvebex.hxsc.share.ShareActivity;
import hk.talvebex.hxsc.ui.activity.LoginActivity;
import hk.talvebex.hxsc.ui.activity.MyProductListActivity;
import hk.talvebex.hxsc.ui.activity.MyTradeDetailActivity;
import hk.talvebex.hxsc.ui.activity.NewsDetailAcitity;
import hk.talvebex.hxsc.ui.activity.SplashActivity;
import hk.talvebex.hxsc.ui.activity.SysMessageListActivity;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * System messages, push messages and their notifications, and sharing.
 */
public class MessagesTest extends AppTest {

    /** The message list, laid out tall enough for every row (which also brings its footer into view). */
    private static ListView list(Activity a) {
        ListView list = a.findViewById(R.id.xlv_sys_msg_list);
        // A ListView has no child views until it is measured and laid out, so row() would find
        // nothing. A fixed 480 by 20000 pixel box lays out every row at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list;
    }

    private static View row(ListView list, int i) {
        // getChildAt counts header views too, so the data index is shifted past them: with one
        // header, row 0 is child 1. The result is the row's content text view.
        return list.getChildAt(i + list.getHeaderViewsCount()).findViewById(R.id.tv_msg_content);
    }

    /** The next start the app asked for, also one of another app (nextStarted passes over those: they name no component). */
    private static Intent started() {
        // Pops the oldest start not yet read from the application shadow, or null once none are
        // left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The latest start of this screen the app asked for, passing over the later starts of others. */
    private static Intent started(Class<?> type) {
        // Reads starts in order and discards each one whose component class differs from type.
        // Fails the test when the queue runs dry before a match.
        Intent open;
        do {
            open = nextStarted();
        } while (open != null && !open.getComponent().getClassName().equals(type.getName()));
        if (open == null) fail(type.getSimpleName() + " was not started");
        return open;
    }

    @Test
    public void sysMessagesPageOpenCopyDelete() {
        Store st = server.store();
        change(() -> {
            // Gives user 1 twenty-one trade notices, T0 through T20, each naming its trade as
            // objId.
            for (int i = 0; i < 21; i++) {
                st.notify("1", "Bussiness", "ReplyBussiness", "交易单 T" + i + " 有新的回应", "T" + i);
            }
        });
        login("13800000001");
        SysMessageListActivity a = Robolectric.buildActivity(SysMessageListActivity.class).setup().get();
        // 20 a page: the footer coming into view loads the page after the last shown notice.
        waitUntil(() -> list(a).getCount() == 24);
        ListView list = list(a);
        String shown = texts(list);
        int newest = shown.indexOf("交易单 T20 有新的回应"), oldest = shown.indexOf("欢迎使用易货商城，祝您生意兴隆！");
        // Rows run newest first: T20 comes before T0, and T0 comes before the welcome notice.
        // newest > 0 also rules out a missing row, which gives -1.
        assertTrue(shown, newest > 0 && newest < shown.indexOf("交易单 T0 有新的回应") && shown.indexOf("交易单 T0 ") < oldest);
        row(list, 0).performClick();
        Intent open = nextStarted();
        // Row 0 is T20. Joining the class name and the tradeId extra lets one comparison check
        // both the screen and the trade it opens.
        assertEquals(MyTradeDetailActivity.class.getName() + "T20", open.getComponent().getClassName() + open.getStringExtra("tradeId"));
        // Long press: the context menu's copy, then delete.
        assertTrue(row(list, 1).performLongClick());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("消息已复制到剪切板", ShadowToast.getTextOfLatestToast());
        assertEquals("交易单 T19 有新的回应", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText());
        assertTrue(row(list, 2).performLongClick());
        // Row 2 is T18. Item 1 deletes it, so the count drops from 24 to 23 and the notice is gone
        // from the server store as well.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitUntil(() -> list(a).getCount() == 23);
        assertFalse(texts(list).contains("交易单 T18 "));
        assertFalse(st.notices.stream().anyMatch(n -> n.objId.equals("T18")));
    }

    @Test
    public void sysMessagesFromBellOpenByNoticeType() {
        change(() -> {
            server.store().notify("2", "System", "System", "系统维护通知", "");
            // User 2 gets a System notice and a Product notice of type OnSaleAudit whose objId is
            // 8.
            server.store().notify("2", "Product", "OnSaleAudit", "您的商品“有机大米”上架审核已通过", "8");
        });
        login("13800000002");
        // From the home screen's bell, which shows unread messages until the list has shown them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView bell = main.findViewById(R.id.iv_message);
        // The bell shows the new-message icon while unread notices exist.
        waitUntil(() -> bellIcon(bell) == R.mipmap.home_msg_icon_new);
        main.findViewById(R.id.fl_msg).performClick();
        SysMessageListActivity a = next(SysMessageListActivity.class);
        // Clears the start that opened the list, so the nextStarted checks below see only the
        // starts caused by row clicks.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The bell returns to the plain icon only after the list has shown the notices.
        waitUntil(() -> texts(list(a)).contains("交易保证金规则说明") && bellIcon(bell) == R.mipmap.home_msg_icon);
        ListView list = list(a);
        row(list, 0).performClick();
        // Product notices open the user's product list.
        assertEquals(MyProductListActivity.class.getName(), nextStarted().getComponent().getClassName());
        row(list, 1).performClick();
        // A System notice starts nothing, so the queue stays empty.
        assertNull(started());
        row(list, 2).performClick();
        NewsDetailAcitity news = next(NewsDetailAcitity.class);
        // The news row loads the article's page, the server base URL plus the news path, in the
        // detail screen's web view.
        assertEquals(server.baseUrl() + "/m-Wap/News/Index?id=3&type=1", shadowOf((android.webkit.WebView) news.findViewById(R.id.wv_common_web)).getLastLoadedUrl());
        assertTrue(screen(news).contains("交易保证金规则说明"));
    }

    private static int bellIcon(ImageView bell) {
        // Gives the resource id the drawable was built from, so the bell can be compared with
        // mipmap ids.
        return shadowOf(bell.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sysMessagesEmptyOrLoggedOut() throws Exception {
        // With nobody logged in, opening the message list sends the user to the log-in screen.
        Robolectric.buildActivity(SysMessageListActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        Store.User u = newUser("13900000302");
        login(u.phone);
        SysMessageListActivity a = Robolectric.buildActivity(SysMessageListActivity.class).setup().get();
        waitUntil(() -> screen(a).contains("暂无系统消息"));
        // A new user has no notices: the empty text shows and the list is GONE.
        assertEquals(View.GONE, a.findViewById(R.id.xlv_sys_msg_list).getVisibility());
        // A trade step's notice and push: the reload shows the list in place of the empty layout.
        change(() -> server.store().notify(u.id, "Bussiness", "ApplyAudited", "有店铺向您发起了交易", "T1"));
        // Adding the notice in the store alone does not refresh the list. The push for this user
        // makes it reload, and the reload now finds the notice.
        push("ToAppPage", "ApplyAudited", "ToUserId", u.id, "Alert", "有店铺向您发起了交易");
        waitUntil(() -> screen(a).contains("有店铺向您发起了交易"));
        assertFalse(screen(a).contains("暂无系统消息"));
    }

    /** A pass-through message from the push stand-in, made of key/value pairs. */
    private static void push(String... pairs) throws Exception {
        JSONObject json = new JSONObject();
        // Pairs must come in an even count. An odd trailing key has no value, and pairs[i + 1]
        // then throws.
        for (int i = 0; i < pairs.length; i += 2) {
            json.put(pairs[i], pairs[i + 1]);
        }
        Intent i = PushManager.getInstance().pushMessage(RuntimeEnvironment.getApplication(), "task1", "msg1",
                json.toString().getBytes(StandardCharsets.UTF_8));
        // Runs the service for the push intent the way the system would: onCreate, then one start
        // command with flags 0 and start id 1.
        Robolectric.buildService(MyPushIntentService.class, i).create().startCommand(0, 1);
    }

    private static List<Notification> notifications() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The posted notification showing this text. */
    private static Notification notification(String text) {
        // Returns the first posted notification whose body text equals the given text, or throws
        // an AssertionError so the test fails.
        for (Notification n : notifications()) {
            if (text.equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) {
                return n;
            }
        }
        throw new AssertionError("no notification " + text);
    }

    private static void tap(String text) throws Exception {
        // Sending the content intent only queues the start. Idling the main looper lets the app
        // handle it before the test reads what was started.
        notification(text).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives the app a task holding an activity, so AppState sees it running. */
    private static void running() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A single task based on MainActivity with one activity in it is enough for the app to
        // count itself as running.
        task.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        task.numActivities = 1;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void pushTradeStepNotifiesAndTapOpensTrade() throws Exception {
        login("13800000001");
        push("ToAppPage", "ReplyBussiness", "ToUserId", "1", "ReferenceId", "77", "Alert", "您的交易单有新的回应");
        // Not running: through the splash (guide already seen) and the main screen to the trade.
        tap("您的交易单有新的回应");
        // Sets the guide flag before the splash runs, so the splash goes on to the main screen.
        DataKeyStore.getInstance().saveDataKey("Admin", "app_config_guide", "false");
        next(SplashActivity.class);
        // Lets one second of delayed main-looper work run, which is the splash's wait before it
        // moves on.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        next(MainActivity.class);
        // With the app not running, the trade id still travels through the splash and the main
        // screen to the trade detail.
        assertEquals("77", started(MyTradeDetailActivity.class).getStringExtra("tradeId"));
        // Running: straight to the trade; for another user's trade, to the log-in screen.
        running();
        tap("您的交易单有新的回应");
        // While the app is running, the tap opens the trade directly and flags the screen as
        // opened from a push.
        assertTrue(next(MyTradeDetailActivity.class).extras.getBoolean("isPush"));
        push("ToAppPage", "ApplySigned", "ToUserId", "2", "ReferenceId", "78", "Alert", "对方已签约");
        tap("对方已签约");
        // The push names user 2 but user 1 is logged in, so the tap leads to the log-in screen.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pushTapOpensProductsNewsOrLink() throws Exception {
        running();
        push("ToAppPage", "NewsMsg", "Url", "/m-Wap/News/Index?id=1&type=1", "Alert", "新资讯");
        // The app is running but nobody is logged in, and this news push posts no notification.
        assertEquals(0, notifications().size());
        login("13800000001");
        push("ToAppPage", "OnSaleAudit", "ToUserId", "1", "ReferenceId", "5", "Alert", "商品上架审核已通过");
        tap("商品上架审核已通过");
        // OnSaleAudit pushes open the product list.
        assertEquals(MyProductListActivity.class.getName(), nextStarted().getComponent().getClassName());
        push("ToAppPage", "NewsMsg", "Url", "/m-Wap/News/Index?id=1&type=1", "Alert", "新资讯");
        tap("新资讯");
        assertEquals("/m-Wap/News/Index?id=1&type=1", newsUrl());
        push("ToAppPage", "ReplyBussiness", "ToUserId", "1", "ToExternalUrl", server.baseUrl() + "/page/pay?OrderId=1", "Alert", "请支付保证金");
        // getSavedIntent reads the pending intent's wrapped intent without sending it.
        // ToExternalUrl turns the tap into an ACTION_VIEW of that URL.
        Intent view = shadowOf(notification("请支付保证金").contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW + " " + server.baseUrl() + "/page/pay?OrderId=1", view.getAction() + " " + view.getData());
    }

    @Test
    public void pushLoginUnusualForcesLogIn() throws Exception {
        login("13800000001");
        push("ToAppPage", "LoginUnusual", "ToUserId", "1", "Alert", "您的账号已在其他设备登录");
        // While the app is not running, LoginUnusual leaves the session logged in.
        assertTrue(LoginSession.getInstance().loggedIn);
        running();
        push("ToAppPage", "LoginUnusual", "ToUserId", "1", "Alert", "您的账号已在其他设备登录");
        // While running, the same push logs the user out, opens the log-in screen and shows the
        // push text in a dialog.
        assertFalse(LoginSession.getInstance().loggedIn);
        next(LoginActivity.class);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的账号已在其他设备登录"));
    }

    @Test
    public void pushShopAuditUpdatesUserType() throws Exception {
        Store.User u = newUser("13900000301");
        login(u.phone);
        // The platform has just approved the user's shop.
        Store.Shop shop = new Store.Shop();
        change(() -> {
            shop.id = server.store().newId();
            shop.userId = u.id;
            shop.name = "小张杂货铺";
            // Status 7 is the state the seeded shop needs for the audit push to take effect.
            shop.status = 7;
            server.store().shops.add(shop);
        });
        push("ToAppPage", "ShopAudit", "ToUserId", "1", "ReferenceId", shop.id, "Alert", "店铺审核已通过");
        // The push names user "1", not the logged-in user, so nothing is posted and the session is
        // not changed.
        assertEquals(0, notifications().size());
        push("ToAppPage", "ShopAudit", "ToUserId", u.id, "ReferenceId", shop.id, "Alert", "店铺审核已通过");
        assertEquals(1, notifications().size());
        // The push for the logged-in user sets their user type to 1 and stores the shop id.
        assertEquals("1 " + shop.id, LoginSession.getInstance().user.getUserType() + " " + LoginSession.getInstance().user.getShopId());
        tap("店铺审核已通过");
        // The app is not running, so the tap goes through the splash, which is handed the push
        // type.
        assertEquals("ShopAudit", next(SplashActivity.class).extras.getString("type"));
    }

    /** WeChat's signing certificate, which the WeChat SDK checks on the installed app. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813"
            + "094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f67792853"
            + "68656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263"
            + "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a17"
            + "0d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713"
            + "085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d"
            + "69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e74204365"
            + "6e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb13"
            + "23670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdc"
            + "acc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e9302"
            + "03010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd"
            + "8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93e"
            + "ce5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** From the home page: the first news row, 分享 on the article, then the platform; returns the share screen it starts. */
    private static ActivityController<ShareActivity> share(int icon) {
        // Opens the first home news row, then taps 分享 in the article header to show the platform
        // picker dialog.
        BrowseTest.row(BrowseTest.home().findViewById(R.id.xlist), 0).findViewById(R.id.ll_parent).performClick();
        NewsDetailAcitity news = next(NewsDetailAcitity.class);
        news.findViewById(R.id.fl_head_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(icon).performClick();
        // Picking a platform dismisses the picker.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent intent = nextStarted();
        // Clears the start of the share screen, so the starts read later come only from
        // ShareActivity itself.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(ShareActivity.class, intent).setup();
    }

    private static void install(String pkg, Signature... signatures) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // A package installed with no signatures gets an empty array.
        info.signatures = signatures;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void shareToWeChatOrQq() {
        // Without WeChat installed, the share screen toasts and finishes. The second WeChat
        // target, iwt_common_share_wxq, ends the same way.
        assertTrue(share(R.id.iwt_common_share_wx).get().isFinishing());
        assertEquals("没有安装微信应用!", ShadowToast.getTextOfLatestToast());
        assertTrue(share(R.id.iwt_common_share_wxq).get().isFinishing());
        // With WeChat on the device, the article's link card reaches it.
        install("com.tencent.mm", new Signature(WECHAT_CERT));
        share(R.id.iwt_common_share_wx);
        // A one-slot array lets the lambda keep the intent it polls for, since a lambda cannot
        // assign a local variable.
        Intent[] toWx = new Intent[1];
        waitUntil(() -> (toWx[0] = started()) != null);
        // The intent goes to WeChat with the article title and the article's full URL.
        assertEquals("com.tencent.mm 交易保证金规则说明 " + server.baseUrl() + "/m-Wap/News/Index?id=3&type=1",
                toWx[0].getComponent().getPackageName() + " " + toWx[0].getStringExtra("_wxobject_title") + " "
                + toWx[0].getStringExtra("_wxwebpageobject_webpageUrl"));
        assertTrue(share(R.id.iwt_common_share_qq).get().isFinishing());
        assertEquals("没有安装QQ应用!", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mobileqq");
        ActivityController<ShareActivity> c = share(R.id.iwt_common_share_qq);
        Intent toQq = started();
        // QQ receives the title and the app id 100000000.
        assertEquals("com.tencent.mobileqq 交易保证金规则说明 100000000", toQq.getPackage() + " "
                + toQq.getStringExtra("title") + " " + toQq.getStringExtra("appid"));
        // QQ's failure is shown and the screen stays until the user comes back to it.
        shadowOf(c.get()).receiveResult(toQq, Activity.RESULT_OK, new Intent().putExtra("errorCode", -6).putExtra("errorDetail", "分享内容不合法"));
        assertEquals("Error Message: 分享内容不合法", ShadowToast.getTextOfLatestToast());
        assertFalse(c.get().isFinishing());
        // Coming back to the screen, shown here as pause then resume, is what finishes it.
        c.pause().resume();
        assertTrue(c.get().isFinishing());
        ActivityController<ShareActivity> done = share(R.id.iwt_common_share_qq);
        // An empty result, with no error code, finishes the screen at once.
        shadowOf(done.get()).receiveResult(started(), Activity.RESULT_OK, new Intent());
        assertTrue(done.get().isFinishing());
    }

    @Test
    public void deepLinkOpensNews() {
        // Opening the link starts the news screen for Id=3.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("hxsc://app?Type=News&Id=3"));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, link).setup();
        assertEquals("/m-Wap/News/Index?id=3&type=1", newsUrl());
        // A second link delivered to the running main screen through onNewIntent opens news id 2.
        main.newIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("hxsc://app?Type=News&Id=2")));
        assertEquals("/m-Wap/News/Index?id=2&type=1", newsUrl());
    }

    private static String newsUrl() {
        // Reads the news bean that the newest NewsDetailAcitity start carries and returns its
        // relative URL.
        return ((HomeNewsBean) started(NewsDetailAcitity.class).getSerializableExtra("news")).getUrl();
    }

    @Test
    public void shareToWeibo() {
        ShareActivity a = share(R.id.iwt_common_share_wb).get();
        // Without Weibo installed, the share screen only toasts.
        assertEquals("没有安装微博应用!", ShadowToast.getTextOfLatestToast());
        install("com.sina.weibo");
        ActivityController<ShareActivity> c = share(R.id.iwt_common_share_wb);
        Intent[] toWeibo = new Intent[1];
        waitUntil(() -> (toWeibo[0] = started()) != null);
        // The article title reaches Weibo as the intent's EXTRA_TEXT.
        assertEquals("com.sina.weibo 交易保证金规则说明", toWeibo[0].getPackage() + " " + toWeibo[0].getStringExtra(Intent.EXTRA_TEXT));
        // Weibo's answer comes back as a new intent. Error code 2 shows its message as a toast and
        // finishes the screen.
        c.newIntent(new Intent().putExtra("_weibo_resp_errcode", 2).putExtra("_weibo_resp_errstr", "分享失败"));
        assertEquals("Error Message: 分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(c.get().isFinishing());
    }
}
