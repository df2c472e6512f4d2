/*
 * Drives the app from its launcher and records each screen it reaches. start() runs a fixed 200
 * steps, and each step does the following. If an activity is pending, it builds and sets it up,
 * drains the main looper, renders the decor view to a numbered PNG and prints the path. It then
 * moves simulated time forward by 100 ms and asks the application for the next started activity.
 * save() draws a view into an ARGB bitmap and compresses it to a file.
 */
package velledor.locationtracker.truecaller.numbertracker.calleridname;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.SettingsHost;
import velledor.locationtracker.truecaller.numbertracker.calleridname.Splash.AppConfig;

/**
 * The start (README): Robolectric is the phone. The settings stand-in serves stubs/settings.json on
 * 127.0.0.1, the manifest's launcher is launched, the app's own timers and network run for 20 s of
 * its time, and each activity it starts is started in turn; each screen is printed and saved as a
 * PNG under target/screens. Not part of the default test run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        SettingsHost host = SettingsHost.serveSettingsFile();
        // The address is set before the launcher is built, so the app's settings request reaches
        // the local host rather than its default address.
        AppConfig.settingsUrl = host.url();
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int screens = 0;
        // 200 steps of 100 ms of looper time make up the 20 s. The 10 ms real sleep gives
        // background network threads time to answer between steps.
        for (int step = 0; step < 200; step++) {
            if (next != null) {
                Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                Activity activity = Robolectric.buildActivity(screen, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                // Screens are numbered in the order they start; the second screen of class X
                // becomes target/screens/2-X.png.
                File png = new File("target/screens/" + (++screens) + "-" + screen.getSimpleName() + ".png");
                save(activity.getWindow().getDecorView(), png);
                System.out.println("Screen: " + screen.getSimpleName() + " (" + png + ")");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            next = shadowOf(app).getNextStartedActivity();
        }
        host.stop();
    }

    private static void save(View view, File png) throws Exception {
        // The bitmap uses the view's laid-out size, and createBitmap throws if the width or height
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates target/screens on first use. The result is not checked, so a folder that already
        // exists is fine.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
