/*
 * Tests the app's version check against the server's version record. This covers the
 * optional-update dialog with its download service, the forced-update screen with its own service,
 * and the device report that MainActivity sends. newVersion edits the version under the store's
 * lock, and the @After hook sets it back to 1.0.0, code 1, not forced. Services are run by
 * building them by hand from the start intents the app recorded. started drains those intents and
 * keeps the last match. Installs are checked by comparing the downloaded file byte for byte with
 * the /backend/hxsc.apk resource.
 */
package hk.talvebex.hxsc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import hk.talvebex.hxsc.event.UpdateCanceledEvent;
import hk.talvebex.hxsc.service.DownLoadAppServer;
import hk.talvebex.hxsc.service.DownLoadAppServerNew;
import hk.talvebex.hxsc.ui.activity.AboutUsActivity;
import hk.talvebex.hxsc.ui.activity.ForceUpdateActivity;
import hk.talvebex.hxsc.ui.view.UpdateDialog;

import java.io.File;
import java.nio.file.Files;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Update check and download, forced update, device report. */
public class UpdateTest extends AppTest {
    /**
     * Counts UpdateCanceledEvent posts while this test instance is registered on EventBus.
     */
    private int canceled;

    /** exitApp kills the process and then calls System.exit: here the kill stops the call path instead. */
    @Implements(Process.class)
    public static class NoKill extends ShadowProcess {
        /**
         * Throwing here unwinds exitApp before System.exit can run, so the JVM survives and the
         * test can catch the exception that carries the pid.
         */
        @Implementation
        protected static void killProcess(int pid) {
            throw new IllegalStateException("killProcess " + pid);
        }
    }

    @Subscribe
    public void onCanceled(UpdateCanceledEvent event) {
        canceled++;
    }

    @After
    public void seededVersion() {
        // Runs after every test, so a test that raises the version never leaves it raised for the
        // next one.
        newVersion("1.0.0", 1, false);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void newVersion(String name, int code, boolean force) {
        synchronized (server.store()) {
            server.store().version.versionNo = name;
            server.store().version.versionCode = code;
            server.store().version.isForce = force;
        }
    }

    /** Starts MainActivity with the phone-state and storage permissions granted. */
    private static void startMain() {
        // With both permissions granted up front, MainActivity goes straight on to the report and
        // the version check. The permission test shows both wait for the grant otherwise.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The last intent that started the service, or null. */
    private static Intent started(Class<?> service) {
        Intent found = null;
        // Reads every recorded service start, so the queue is empty afterwards. The last matching
        // intent wins, and null is returned when none matched.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(service.getName())) found = i;
        }
        return found;
    }

    private static boolean updateDialogShown() {
        // Only an UpdateDialog that is still showing counts; dismissed ones do not.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof UpdateDialog && d.isShowing()) return true;
        return false;
    }

    private static void assertStandInApk(Intent install) throws Exception {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file", install.getData().getScheme());
        assertArrayEquals(AppTest.class.getResourceAsStream("/backend/hxsc.apk").readAllBytes(),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void optionalUpdateReportsDeviceDownloadsAndInstalls() throws Exception {
        newVersion("1.1.0", 2, false);
        int reports = server.store().devices.size();
        startMain();
        waitUntil(UpdateTest::updateDialogShown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).startsWith("发现新版本\n1. 修复已知问题"));
        waitUntil(() -> server.store().devices.size() > reports);
        String report = server.store().devices.get(reports).toString();
        // The report checked is the first one after the count taken before startup. It must name
        // the Android platform and the running version 1.0.0.
        assertTrue(report, report.contains("\"DeviceType\":\"Android\"") && report.contains("\"AppVersion\":\"1.0.0\""));

        dialog.findViewById(R.id.bt_ok).performClick();
        assertFalse(dialog.isShowing());
        Intent start = started(DownLoadAppServer.class);
        // The download path is built from the server's base URL and the version name 1.1.0.
        assertEquals(server.baseUrl() + "/download/hxsc_1.1.0.apk", start.getStringExtra("path"));
        // Called without the controller's looper idling, so the finished download is not yet handled.
        Robolectric.buildService(DownLoadAppServer.class, start).create().get().onStartCommand(start, 0, 1);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // While the download runs, notification 10086 carries only the ongoing flag; once the
        // install has started, the notification is gone.
        assertEquals(Notification.FLAG_ONGOING_EVENT, shadowOf(nm).getNotification(10086).flags);
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertStandInApk(shadowOf(app()).getNextStartedActivity());
        assertNull(shadowOf(nm).getNotification(10086));
    }

    @Test
    public void reportAndCheckWaitForThePermissionAndACurrentVersionShowsNoPrompt() {
        int reports = server.store().devices.size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitRequests();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Until request 105 is answered, neither the report nor the check has been sent.
        assertEquals(105, asked.requestCode);
        // Drains one activity started during startup, so the final peek is null only when nothing
        // new has started since.
        shadowOf(app()).getNextStartedActivity();
        assertEquals(reports, server.store().devices.size());

        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        // The permission result is delivered by hand with both permissions granted, because
        // Robolectric does not answer the request itself.
        main.onRequestPermissionsResult(105, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> server.store().devices.size() > reports);
        awaitRequests();
        assertFalse(updateDialogShown());
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void aboutUsCheckSaysCurrentOrOffersTheUpdate() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TextView hint = about.findViewById(R.id.tv_about_us_hint);
        waitUntil(() -> hint.getVisibility() == View.VISIBLE);
        // At version code 1 the hint says the app is current, and a manual check gives a toast and
        // no dialog.
        assertEquals("已是最新版本", hint.getText().toString());
        about.findViewById(R.id.ll_update).performClick();
        waitToast("已经是最新版本.");
        assertFalse(updateDialogShown());

        // Raising the server version to 1.1.0, code 2, makes the same click offer the update
        // dialog.
        newVersion("1.1.0", 2, false);
        about.findViewById(R.id.ll_update).performClick();
        waitUntil(UpdateTest::updateDialogShown);
        assertEquals("发现新版本", hint.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        Intent start = started(DownLoadAppServer.class);
        assertEquals(server.baseUrl() + "/download/hxsc_1.1.0.apk", start.getStringExtra("path"));
        assertEquals("1.1.0", start.getStringExtra("name"));
    }

    @Test
    public void forcedUpdateDownloadsOnItsScreenAndInstalls() throws Exception {
        newVersion("2.0.0", 3, true);
        startMain();
        // With isForce set, the app opens ForceUpdateActivity instead of the dialog.
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        ForceUpdateActivity force = next(ForceUpdateActivity.class);
        assertTrue(screen(force).contains("修复已知问题"));
        assertFalse(updateDialogShown());

        Button ok = force.findViewById(R.id.bt_ok);
        ok.performClick();
        Intent start = started(DownLoadAppServerNew.class);
        assertEquals("2.0.0", start.getStringExtra("VersionNo"));
        Robolectric.buildService(DownLoadAppServerNew.class, start).create().startCommand(0, 1);
        // When the download ends, the button text changes and progress reads 100%, and the install
        // is already started. A further click starts the same install again and finishes the
        // screen.
        waitUntil(() -> ok.getText().toString().equals("安装"));
        assertEquals("100%", ((TextView) force.findViewById(R.id.tv_progress)).getText().toString());
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertStandInApk(install);
        ok.performClick();
        assertEquals(install.getData(), shadowOf(app()).getNextStartedActivity().getData());
        assertTrue(force.isFinishing());
    }

    @Test
    @Config(shadows = NoKill.class)
    public void code3AnswerOpensTheForcedScreenOnceAndCancelExits() {
        newVersion("2.0.0", 3, true);
        // About us asks for the service phone; the stand-in refuses the old app with Code 3.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        ForceUpdateActivity force = next(ForceUpdateActivity.class);
        // A second about screen gets only the refusal toast and no second forced screen, so the
        // forced screen opens once.
        Robolectric.buildActivity(AboutUsActivity.class).setup();
        awaitRequests();
        assertEquals("当前版本过低，请更新后使用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).peekNextStartedActivity());

        // Registered only around the cancel click, so onCanceled counts just this cancel; finally
        // unregisters even when the click throws.
        EventBus.getDefault().register(this);
        try {
            force.findViewById(R.id.bt_cancel).performClick();
            fail("exitApp did not kill the process");
        } catch (IllegalStateException e) {
            // NoKill's message carries this process's pid, which shows the cancel reached
            // killProcess.
            assertEquals("killProcess " + Process.myPid(), e.getMessage());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, canceled);
        // A single cancel posts exactly one UpdateCanceledEvent and finishes both screens that
        // were open.
        assertTrue(force.isFinishing() && about.isFinishing());
    }

    @Test
    public void failedForcedDownloadCanBeRetried() {
        // The download path names a file the server does not have, so the download fails.
        Intent intent = new Intent(app(), ForceUpdateActivity.class).putExtra("content", "新版本")
                .putExtra("downPath", server.baseUrl() + "/hxsc/missing.apk").putExtra("version", "2.0.0");
        ForceUpdateActivity force = Robolectric.buildActivity(ForceUpdateActivity.class, intent).setup().get();
        force.findViewById(R.id.bt_ok).performClick();
        // A second click while the first download is pending only gives the updating toast.
        force.findViewById(R.id.bt_ok).performClick();
        assertEquals("正在更新应用请稍后...", ShadowToast.getTextOfLatestToast());
        Robolectric.buildService(DownLoadAppServerNew.class, started(DownLoadAppServerNew.class)).create().startCommand(0, 1);
        waitToast("下载出错请重试更新");
        // After the error toast, the same button starts the download service again.
        force.findViewById(R.id.bt_ok).performClick();
        assertNotNull(started(DownLoadAppServerNew.class));
    }
}
