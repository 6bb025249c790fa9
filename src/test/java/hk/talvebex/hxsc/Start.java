package hk.talvebex.hxsc;


import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.talvebex.hxsc.ui.activity.SplashActivity;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command of the README (not one of the tests): runs the app from its manifest against
 * the backend stand-in, twice, as a first and a second launch. Each launch starts at the launcher
 * SplashActivity and follows every activity the app starts; the texts of the screen it arrives at
 * are printed and the screen is written to target/start-N-Activity.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTest {
    @Test
    public void start() throws Exception {
        for (int launch = 1; launch <= 2; launch++) {
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next;
            while ((next = settle()) != null) {
                screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            String name = screen.getClass().getSimpleName();
            View root = screen.getWindow().getDecorView();
            StringBuilder shown = new StringBuilder();
            onScreen(root, shown);
            System.out.println("== 第" + launch + "次启动: " + name + " ==\n" + shown);
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // Glide fades images in (TransitionDrawable): its clock starts at the first draw, which
            // shows only the placeholders; a second of the looper's time later the images are in.
            root.draw(new Canvas(picture));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            root.draw(new Canvas(picture));
            String file = "target/start-" + launch + "-" + name + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("-> " + file);
        }
    }

    /** The texts of the views that show on the screen (not those of pages beside it). */
    private static void onScreen(View view, StringBuilder out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                onScreen(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Lets the app's timers and the stand-in's answers run for a while, and the requests still in
     * flight answer; returns the next activity of the app it asked for (the system's permission
     * screen is passed over).
     */
    private static Intent settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        awaitRequests();
        return nextStarted();
    }
}
