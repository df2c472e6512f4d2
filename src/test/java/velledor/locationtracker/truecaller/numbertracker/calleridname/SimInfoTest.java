/*
 * Checks the SIM category's grid and the detail screen it leads to. The first test opens category
 * 1 through CategoryListActivityTest.openCategory and compares every grid cell with
 * R.array.planets_array. It then clicks a cell and inspects the intent that was started. The
 * second test sets values on Robolectric's telephony shadow and builds SIM_InfoActivity directly
 * with a "pos" extra.
 */
package velledor.locationtracker.truecaller.numbertracker.calleridname;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import velledor.locationtracker.truecaller.numbertracker.calleridname.Activity.CategoryListActivity;
import velledor.locationtracker.truecaller.numbertracker.calleridname.Activity.SIM_InfoActivity;

@RunWith(RobolectricTestRunner.class)
public class SimInfoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void gridShowsEveryEntryAndTapOpensSimInfo() {
        String[] entries = app.getResources().getStringArray(R.array.planets_array);
        CategoryListActivity activity = CategoryListActivityTest.openCategory(1);
        GridView grid = activity.findViewById(R.id.gridView);

        assertEquals(entries.length, grid.getAdapter().getCount());
        for (int i = 0; i < entries.length; i++) {
            // getView with a null convertView builds a new cell. The cast assumes that the cell's
            // root is a TextView.
            assertEquals(entries[i], ((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
        }
        // The click uses position 2 and id 2, and the started intent must carry pos 2, so the
        // detail screen opens on entry 2.
        grid.performItemClick(null, 2, 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SIM_InfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("pos", -1));
    }

    private String[] show(int pos) {
        // Each call builds a fresh activity from its own intent, so it reads the shadow's current
        // state. It returns the label first, then the value.
        SIM_InfoActivity activity = Robolectric.buildActivity(SIM_InfoActivity.class, new Intent(app, SIM_InfoActivity.class).putExtra("pos", pos)).setup().get();
        return new String[] {((TextView) activity.findViewById(R.id.sim_info_name)).getText().toString(),
                ((TextView) activity.findViewById(R.id.sim_info_value)).getText().toString()};
    }

    @Test
    public void simInfoShowsTelephonyValueAndStateWord() {
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setSimOperatorName("Test Operator");
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);

        // Index 1 is labelled "SIM Operator Name" and is answered by getSimOperatorName.
        assertEquals("SIM Operator Name", show(1)[0]);
        assertEquals("Test Operator", show(1)[1]);
        assertEquals("Ready", show(0)[1]);
        // NOT_READY has no word of its own in getSimStateName, so the screen shows "Unknown".
        telephony.setSimState(TelephonyManager.SIM_STATE_NOT_READY);
        assertEquals("Unknown", show(0)[1]);
    }
}
