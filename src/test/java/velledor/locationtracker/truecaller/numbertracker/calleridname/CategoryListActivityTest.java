/*
 * Robolectric tests for the category list and the two screens it opens. Helpers do four jobs: tap
 * a list row and drain the main looper so the fragment transaction completes; open a fresh
 * activity at a category; read a TextView; and post a sticky ACTION_BATTERY_CHANGED intent. The
 * @Before method posts a full battery intent before every test, so the usage screen always has
 * values to show. The tests cover tap-and-back navigation, battery, RAM and storage text, byte
 * formatting, fallbacks for missing battery extras, and the rule that each screen's host must
 * implement its listener.
 */
package velledor.locationtracker.truecaller.numbertracker.calleridname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import velledor.locationtracker.truecaller.numbertracker.calleridname.Activity.CategoryListActivity;
import velledor.locationtracker.truecaller.numbertracker.calleridname.Fragment.SimListFragment;
import velledor.locationtracker.truecaller.numbertracker.calleridname.Fragment.SystemInfoPage2Fragment;
import velledor.locationtracker.truecaller.numbertracker.calleridname.Fragment.SystemUsageFragment;

@RunWith(RobolectricTestRunner.class)
public class CategoryListActivityTest {

    private static void tap(CategoryListActivity activity, int position) {
        shadowOf((ListView) activity.findViewById(R.id.category_list)).performItemClick(position);
        // commit() is asynchronous, so idling the main looper runs the pending replace; only then
        // do the fragment and its views exist for the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Package-private so SimInfoTest can reuse it.
     */
    static CategoryListActivity openCategory(int position) {
        CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        tap(activity, position);
        return activity;
    }

    private static String text(CategoryListActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void sendBattery(Bundle extras) {
        // The intent is sticky, so the screen gets it whenever it registers. A later call with the
        // same action replaces the earlier intent, which is how missingBatteryExtrasFallBack
        // overrides the @Before values.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtras(extras));
    }

    /**
     * Reads /proc/meminfo of the machine running the test, so it needs a host that has that file.
     * Values there are in kB: "MemFree: 2048 kB" loses every non-digit and gives 2048 * 1024 =
     * 2097152 bytes.
     */
    private static long meminfoBytes(String key) throws IOException {
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            if (line.startsWith(key + ":")) {
                return Long.parseLong(line.replaceAll("\\D", "")) * 1024;
            }
        }
        // Fails the test, naming the key, when no line starts with it.
        throw new AssertionError(key);
    }

    /** A phone always has the sticky battery broadcast. */
    @Before
    public void sendBatteryBroadcast() {
        // Every value differs from the fallbacks checked in missingBatteryExtrasFallBack, so a
        // field left unread would show up as a failure.
        Bundle battery = new Bundle();
        battery.putInt(BatteryManager.EXTRA_LEVEL, 45);
        battery.putInt(BatteryManager.EXTRA_SCALE, 50);
        battery.putInt(BatteryManager.EXTRA_PLUGGED, 2);
        battery.putInt(BatteryManager.EXTRA_TEMPERATURE, 312);
        battery.putInt(BatteryManager.EXTRA_HEALTH, 3);
        battery.putInt(BatteryManager.EXTRA_VOLTAGE, 4123);
        battery.putString(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        sendBattery(battery);
    }

    @Test
    public void tapShowsEachCategoryEveryTimeAndBackReturnsToList() {
        CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.category_list);
        Class<?>[] screens = {SystemUsageFragment.class, SimListFragment.class};
        int[] contents = {R.id.batt_level_value, R.id.gridView};
        // Each category is opened twice, which checks that the screen is built again after back
        // has popped the first one.
        for (int position : new int[] {0, 1, 0, 1}) {
            tap(activity, position);
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);

            // The screens and contents arrays are indexed by list position, so this test follows
            // the order of R.array.categories.
            assertEquals(screens[position], shown.getClass());
            assertNotNull(shown.getView().findViewById(contents[position]));
            assertEquals(View.GONE, list.getVisibility());
            // Back pops the single entry. The listener then makes the list visible again, and the
            // container is left empty.
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, list.getVisibility());
            assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
        }
    }

    @Test
    public void systemUsageShowsBatteryBroadcastMemoryAndStorage() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1000 blocks of 4096 bytes, 400 of them available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 400, 400);
        CategoryListActivity activity = openCategory(0);

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("System Info 1", tabs.getTabAt(0).getText().toString());
        assertEquals("System Info 2", tabs.getTabAt(1).getText().toString());
        // The values trace as follows. Level 45 of scale 50 is 90.0 percent. Plugged 2 is
        // BATTERY_PLUGGED_USB, shown as "USB Charging". Temperature 312 tenths gives 31.2 *C.
        // Health 3 is BATTERY_HEALTH_OVERHEAT, shown as "Over Heat".
        assertEquals("90.0", text(activity, R.id.batt_level_value));
        assertEquals("USB Charging", text(activity, R.id.batt_status_val));
        assertEquals("Li-ion", text(activity, R.id.batt_tech_val));
        assertEquals("4123", text(activity, R.id.batt_voltage_val));
        assertEquals("31.2 *C", text(activity, R.id.batt_temp_val));
        assertEquals("Over Heat", text(activity, R.id.batt_health_val));
        SystemInfoPage2Fragment page2 = null;
        // The usage screen holds its pages as child fragments of the container's fragment. The
        // loop keeps the last SystemInfoPage2Fragment it finds. If none exists, page2 stays null
        // and the next line throws a NullPointerException.
        for (Fragment fragment : activity.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments()) {
            if (fragment instanceof SystemInfoPage2Fragment) {
                page2 = (SystemInfoPage2Fragment) fragment;
            }
        }
        assertTrue(page2.memTotal > 0);
        // The expected text comes from the fragment's own formatSize, so these lines check that
        // the right numbers reach the right views, not how they are formatted.
        assertEquals(page2.formatSize(page2.memTotal), text(activity, R.id.ram_size));
        assertEquals(page2.formatSize(page2.memTotal - page2.memFree), text(activity, R.id.ram_used));
        assertEquals(page2.formatSize(page2.memFree), text(activity, R.id.ram_free));
        // Free RAM is MemFree, not SwapFree; both move a little between the two reads.
        assertEquals(meminfoBytes("MemFree"), page2.memFree, page2.memTotal / 20d);
        // Used space is total minus available blocks, (1000 - 400) * 4096 bytes. It is formatted
        // with the screen's own method, so the text must match exactly.
        assertEquals(SystemInfoPage2Fragment.formatBytes(600 * 4096d), text(activity, R.id.sd_used));
        assertEquals(SystemInfoPage2Fragment.formatBytes(1000 * 4096d), text(activity, R.id.sdcard_total));
    }

    @Test
    public void formatPicksLargestUnitAboveOne() {
        // 1500000000 bytes is about 1.397 GiB, which shows with one decimal as 1.4 GB. 1073741824
        // bytes is exactly 1 GiB, yet it gives 1024 MB, so a unit is picked only when the value in
        // it is strictly above one.
        assertEquals("1.4 GB", SystemInfoPage2Fragment.formatBytes(1500000000d));
        assertEquals("1024 MB", SystemInfoPage2Fragment.formatBytes(1073741824d));
        // The instance method formatSize must give the same text as the static formatBytes for
        // these inputs.
        assertEquals("1.4 GB", new SystemInfoPage2Fragment().formatSize(1500000000d));
        assertEquals("1024 MB", new SystemInfoPage2Fragment().formatSize(1073741824d));
    }

    @Test
    public void missingBatteryExtrasFallBack() {
        // Only the technology is set, so every other battery field has to take the screen's
        // default.
        Bundle battery = new Bundle();
        battery.putString(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        sendBattery(battery);

        CategoryListActivity activity = openCategory(0);

        // The temperature and voltage lines show that a missing extra is read as -1: -1 tenths
        // gives -0.1 *C, and the voltage shows -1 unchanged.
        assertEquals("50.0", text(activity, R.id.batt_level_value));
        assertEquals("NOT Charging", text(activity, R.id.batt_status_val));
        assertEquals("-1", text(activity, R.id.batt_voltage_val));
        assertEquals("-0.1 *C", text(activity, R.id.batt_temp_val));
        assertEquals("Unknown", text(activity, R.id.batt_health_val));
    }

    @Test
    public void screensNeedListenerHost() {
        for (Fragment fragment : new Fragment[] {SystemUsageFragment.newInstance(), new SystemInfoPage2Fragment()}) {
            // A plain AppCompatActivity implements neither listener, so attaching either fragment
            // to it must throw.
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            RuntimeException error = assertThrows(RuntimeException.class,
                    () -> host.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow());
            // Checking the end of the message ties the failure to the fragment's own host check,
            // so an unrelated exception does not pass the test.
            assertTrue(error.getMessage().endsWith("must implement OnFragmentInteractionListener"));
        }
    }
}
