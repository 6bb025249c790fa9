/*
 * Drives the launch flow and the main screen's bottom bar under Robolectric. launch builds
 * SplashActivity and idles the main looper for a second so that its delayed hand-off can run. The
 * tests then expect a particular activity to be started next. The guide flag lives in
 * DataKeyStore, which persists across tests, so the first test sets it back before launching. The
 * bottom-bar test checks whether a tab switches pages or opens LoginActivity, depending on whether
 * anyone is logged in and whether that user is a merchant.
 */
package hk.talvebex.hxsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import hk.talvebex.hxsc.datakey.DataKeyStore;
import hk.talvebex.hxsc.ui.activity.GuideActivity;
import hk.talvebex.hxsc.ui.activity.LoginActivity;
import hk.talvebex.hxsc.ui.activity.SplashActivity;
import hk.talvebex.hxsc.ui.activity.release.PublishGoodsActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends AppTest {

    /**
     * Returns the controller rather than the activity so that a caller can destroy the splash
     * later. The one-second idle lets the splash's posted work fire before the caller looks for
     * the next activity.
     */
    private static ActivityController<SplashActivity> launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return splash;
    }

    @Test
    public void firstLaunchShowsTheGuideOnceThenMain() {
        // As on a first run: the key store outlives one test, so it is set back here.
        DataKeyStore.getInstance().saveDataKey("Admin", "app_config_guide", "true");
        launch();
        GuideActivity guide = next(GuideActivity.class);
        // Opening the guide stores "false" under the flag, which is why the second launch further
        // down goes straight to MainActivity.
        assertEquals("false", DataKeyStore.getInstance().findDataKey("Admin", "app_config_guide").getValue());

        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Item 2 is the last of the three pages; the enter button is expected to be visible on
        // that page.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Only the last page's dot stays enlarged.
        ViewGroup dots = guide.findViewById(R.id.indicator_default);
        // After moving to page 2, the dots are expected to have scales 1, 1 and 1.5.
        assertEquals(Arrays.asList(1f, 1f, 1.5f),
                Arrays.asList(dots.getChildAt(0).getScaleX(), dots.getChildAt(1).getScaleX(), dots.getChildAt(2).getScaleX()));
        View enter = pager.getChildAt(2).findViewById(R.id.ib_in);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        next(MainActivity.class);
        assertTrue(guide.isFinishing());

        // The splash, destroyed after the main screen opened, leaves the app's list; the main screen stays.
        ActivityController<SplashActivity> splash = launch();
        MainActivity main = next(MainActivity.class);
        // The splash is destroyed only after MainActivity has started; only the splash may leave
        // MainApp's activities list.
        splash.destroy();
        assertTrue(MainApp.getInstance().activities.contains(main));
        assertFalse(MainApp.getInstance().activities.contains(splash.get()));
    }

    @Test
    public void bottomBarOpensPagesByTheUsersKind() {
        // The activity is built directly without a login, so the first clicks run with no user.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pages = main.findViewById(R.id.vp_main_container);
        main.findViewById(R.id.btm_menu_catagry).performClick();
        assertEquals(1, pages.getCurrentItem());
        // With no user, each of these three tabs starts LoginActivity instead of switching pages;
        // only category (page 1) and home (page 0) switch.
        for (int id : new int[] {R.id.btm_menu_release, R.id.btm_menu_order, R.id.btm_menu_personal}) {
            main.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        main.findViewById(R.id.btm_menu_home).performClick();
        assertEquals(0, pages.getCurrentItem());

        // 13800000003 is refused merchant actions elsewhere in these tests, so the order tab shows
        // a dialog instead of page 2.
        login("13800000003");
        main.findViewById(R.id.btm_menu_order).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还不是商户"));

        // As 13800000001, the merchant of shop "1", the order and personal tabs switch to pages 2
        // and 3, and release opens PublishGoodsActivity.
        login("13800000001");
        main.findViewById(R.id.btm_menu_order).performClick();
        assertEquals(2, pages.getCurrentItem());
        main.findViewById(R.id.btm_menu_personal).performClick();
        assertEquals(3, pages.getCurrentItem());
        main.findViewById(R.id.btm_menu_release).performClick();
        assertEquals(PublishGoodsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
