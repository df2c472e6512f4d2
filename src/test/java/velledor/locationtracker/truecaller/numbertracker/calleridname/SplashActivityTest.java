/*
 * Tests the launcher's splash flow against a local settings host. launch() serves the chosen
 * status and body, points AppConfig at it with ads switched off, and builds whatever activity the
 * manifest names as launcher. waitFor polls until background answers land, and advance moves
 * simulated time to hit the splash timers exactly. A returning user is marked by version_code 3 in
 * MyPrefsFile. @After stops the last host so its port is released after each test.
 */
package velledor.locationtracker.truecaller.numbertracker.calleridname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.SettingsHost;
import velledor.locationtracker.truecaller.numbertracker.calleridname.Activity.CategoryListActivity;
import velledor.locationtracker.truecaller.numbertracker.calleridname.Splash.AD_AppController;
import velledor.locationtracker.truecaller.numbertracker.calleridname.Splash.AppConfig;
import velledor.locationtracker.truecaller.numbertracker.calleridname.Splash.LoadingDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * One settings entry. %s takes the flag, and %2$s reuses the second argument in every id, so
     * entry(true, 2) gives "app-2", "banner-2", "int-2" and "native-2".
     */
    private static final String ENTRY = "{\"flag\":%s,\"admob_app_id\":\"app-%2$s\",\"admob_banner\":\"banner-%2$s\",\"admob_int\":\"int-%2$s\",\"admob_native\":\"native-%2$s\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    private SettingsHost host;

    @After
    public void stopHost() {
        if (host != null) {
            host.stop();
        }
    }

    private static String settings(String... entries) {
        return "{\"setting\":[" + String.join(",", entries) + "]}";
    }

    private static String entry(boolean flag, int n) {
        return String.format(ENTRY, flag, n);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
    }

    /**
     * A stored version_code of 3 makes the splash take its returning-user path. commit() writes it
     * synchronously, before launch reads it.
     */
    private void returningUser() {
        prefs().edit().putInt("version_code", 3).commit();
    }

    /** Starts the manifest's launcher against a settings host that answers with status and body. */
    @SuppressWarnings("unchecked")
    private Activity launch(int status, String body) throws Exception {
        host = SettingsHost.serve(status, body);
        AppConfig.settingsUrl = host.url();
        // AppConfig fields are static and outlive earlier launches in the same test, so each
        // launch starts with ads off. A flag of true in the settings turns them on.
        AppConfig.adsEnabled = false;
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> splash = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(splash, launcher).setup().get();
    }

    /** Lets Volley's threads answer and delivers their results on the main looper. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 1000 rounds of 10 ms real time, about 10 s, after which the final
        // assertTrue fails the test.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void waitForTimer() throws InterruptedException {
        // Waits until something is scheduled on the main looper, which is the splash timer. Its
        // presence shows that the settings answer has been handled, and getNextScheduledTaskTime
        // is zero while nothing is scheduled.
        waitFor(() -> !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Consumes the next started intent, checks that it targets CategoryListActivity, and checks
     * that the splash finished itself.
     */
    private void assertListOpened(Activity splash) {
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(CategoryListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launcherStartsApplicationAndFullscreenSplash() throws Exception {
        Activity splash = launch(200, settings(entry(true, 1)));

        assertTrue(app instanceof AD_AppController);
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        TextView content = (TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(splash.getString(R.string.app_name), content.getText().toString());
    }

    @Test
    public void newUserWithAdsOnGetsListAfterThreeSecondsAndLastEntryWins() throws Exception {
        Activity splash = launch(200, settings(entry(false, 1), entry(true, 2)));
        // The entries are flag false, then flag true. Ids from entry 2 and ads turned on show that
        // the last entry overrides the first.
        waitFor(() -> "int-2".equals(AppConfig.interstitialAdId));

        assertTrue(AppConfig.adsEnabled);
        assertEquals("banner-2", AppConfig.bannerAdId);
        assertEquals("native-2", AppConfig.nativeAdId);
        // A new user gets version_code 3 stored, so the next launch counts as returning.
        assertEquals(3, prefs().getInt("version_code", -1));
        // 2999 ms is one short of the 3 s delay, and the final 1 ms fires the timer exactly at
        // 3000.
        advance(2999);
        assertNull(nextStarted());
        advance(1);
        assertListOpened(splash);
    }

    @Test
    public void adsOffOrEmptySettingsGiveListAfterFiveSeconds() throws Exception {
        // Both a false flag and an empty setting array leave ads off and lead to a 5 s delay. Each
        // round stops its host because launch starts a new one.
        for (String body : new String[] {settings(entry(false, 1)), settings()}) {
            Activity splash = launch(200, body);
            waitForTimer();

            assertFalse(AppConfig.adsEnabled);
            advance(4999);
            assertNull(nextStarted());
            advance(1);
            assertListOpened(splash);
            host.stop();
        }
    }

    @Test
    public void settingsMissingAKeyStillOpenList() throws Exception {
        // The entry has a flag but no ids, and the splash must still end by opening the list.
        Activity splash = launch(200, settings("{\"flag\":true}"));
        waitFor(splash::isFinishing);

        assertListOpened(splash);
    }

    @Test
    public void returningUserSeesLoadingWhileAdFailsThenListTwoSecondsLater() throws Exception {
        returningUser();
        Activity splash = launch(200, settings(entry(true, 1)));
        waitForTimer();

        // 3000 ms in, a returning user sees the dialog tagged "loading" in the platform
        // FragmentManager, while the interstitial reports that it failed to load.
        advance(3000);
        LoadingDialogFragment loading = (LoadingDialogFragment) splash.getFragmentManager().findFragmentByTag("loading");
        assertNotNull(loading);
        assertTrue(loading.getDialog().isShowing());
        assertNull(nextStarted());
        // The dialog's frames move Robolectric's clock on a little, hence the margin.
        advance(1900);
        assertNull(nextStarted());
        // The list opens only once about 2000 ms have passed after the dialog appeared.
        advance(100);
        assertListOpened(splash);
    }

    @Test
    public void settingsErrorsToastThenOpenListOrInterstitial() throws Exception {
        // HTTP 500 with an empty body gives the "not responding" toast, and the list opens at once
        // for a new user.
        Activity splash = launch(500, "");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Server is not responding.", ShadowToast.getTextOfLatestToast());
        assertListOpened(splash);

        // Nothing listens on a stopped host's port.
        ShadowToast.reset();
        // Clearing the prefs makes this a new user again, so the list opens without the loading
        // delay.
        prefs().edit().clear().commit();
        host.stop();
        AppConfig.settingsUrl = host.url();
        // Built from the class alone, without the launcher intent. Only the static settingsUrl and
        // the prefs change between these runs.
        splash = Robolectric.buildActivity(splash.getClass()).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Server is not connected to internet.", ShadowToast.getTextOfLatestToast());
        assertListOpened(splash);

        ShadowToast.reset();
        returningUser();
        // A returning user with an unreachable host gets the loading dialog instead, and the list
        // only after about 2 s.
        splash = Robolectric.buildActivity(splash.getClass()).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(splash.getFragmentManager().findFragmentByTag("loading"));
        assertNull(nextStarted());
        advance(2100);
        assertListOpened(splash);
    }

    @Test
    public void backOnSplashDoesNothing() throws Exception {
        Activity splash = launch(200, settings(entry(true, 1)));

        // The splash consumes back, so it stays unfinished.
        splash.onBackPressed();

        assertFalse(splash.isFinishing());
    }
}
