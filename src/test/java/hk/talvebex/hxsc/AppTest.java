package hk.talvebex.hxsc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;
import hk.talvebex.hxsc.cart.LoginSession;
import hk.talvebex.hxsc.ui.activity.LoginActivity;

import butterknife.internal.DebouncingOnClickListener;

import com.hx.okhttputils.OkHttpUtils;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: the backend stand-in runs for each test class on a free loopback port,
 * and hxsc.server points the app at it before the application starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("hxsc.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("hxsc.server");
    }

    /**
     * The session is a process-wide singleton: each test starts logged out. ButterKnife's click
     * debounce is one too, and a test that ended right after a click would leave it closed; and
     * the screens of earlier tests stay registered on the default event bus, so each test gets a
     * new one.
     */
    @Before
    public void loggedOut() throws Exception {
        LoginSession.getInstance().logout(RuntimeEnvironment.getApplication());
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Requests still in flight when a test ends answer within it, not in a later test. */
    @After
    public void answerRequests() {
        awaitRequests();
    }

    /** Lets the requests in flight answer, so that none lands after the session changes. */
    public static void awaitRequests() {
        Dispatcher requests = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitUntil(() -> requests.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Changes the stand-in's state once the requests in flight have answered, under its lock. */
    public static void change(Runnable edit) {
        awaitRequests();
        synchronized (server.store()) {
            edit.run();
        }
    }

    /** Logs in through the login screen with the seeded password (after logging out). */
    public static void login(String phone) {
        awaitRequests();
        LoginSession.getInstance().logout(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.tv_login_click).performClick();
        waitUntil(() -> LoginSession.getInstance().loggedIn);
    }

    /** A plain user added to the stand-in with the password 123456, for a test that changes it. */
    public static Store.User newUser(String phone) {
        Store.User u = new Store.User();
        synchronized (server.store()) {
            u.id = server.store().newId();
            u.phone = phone;
            u.password = "e10adc3949ba59abbe56e057f20f883e";
            u.nickName = "用户" + phone.substring(7);
            server.store().users.add(u);
        }
        return u;
    }

    /** Starts the screen with string extras given as key, value, key, value... */
    public static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the app asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextStarted();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the app asked to start, passing over the system's permission screen. */
    public static Intent nextStarted() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Runs the main looper until the latest toast shows the text. */
    public static void waitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Every text shown on the activity's screen, in order. */
    public static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Every text shown in the view tree, in order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
