/*
 * Shows a snapshot of battery state and system uptime in a fragment's text views. onCreateView
 * inflates the layout, reads the sticky battery-changed Intent into batteryIntent, looks up the
 * views and calls updateViews, which fills each view from one getter per field. onResume calls
 * updateViews again. Every getter reads batteryIntent, so they can only run after onCreateView has
 * set it, which the lifecycle order of onCreateView before onResume provides.
 */
package velledor.locationtracker.truecaller.numbertracker.calleridname.Fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import velledor.locationtracker.truecaller.numbertracker.calleridname.R;

public class BatteryInfoFragment extends Fragment {
    TextView levelView;
    TextView statusView;
    TextView technologyView;
    TextView voltageView;
    TextView temperatureView;
    TextView healthView;
    TextView uptimeView;
    View rootView;
    ProgressBar progressBar;
    Intent batteryIntent;

    public BatteryInfoFragment() {
    }

    /**
     * Builds uptime text from milliseconds since boot by taking days, hours, minutes and seconds
     * in turn, each step dividing for its count and passing the remainder on. A unit is printed
     * only when the remainder is strictly above one unit, so 3723000 ms gives "1 hours 2 min. 3
     * sec.", and up to one second gives an empty string.
     */
    private String formatUptime() {
        long milis = SystemClock.elapsedRealtime();
        StringBuffer text = new StringBuffer("");
        if (milis > 86400000L) {
            text.append(milis / 86400000L);
            text.append(" days ");
            milis %= 86400000L;
        }

        if (milis > 3600000L) {
            text.append(milis / 3600000L);
            text.append(" hours ");
            milis %= 3600000L;
        }

        if (milis > 60000L) {
            text.append(milis / 60000L);
            text.append(" min. ");
            milis %= 60000L;
        }

        if (milis > 1000L) {
            text.append(milis / 1000L);
            text.append(" sec.");
        }

        return text.toString();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.updateViews();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_system_info_page1, container, false);
        // Reads the sticky battery broadcast without registering a receiver
        this.batteryIntent = this.getActivity().registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        this.levelView = this.rootView.findViewById(R.id.batt_level_value);
        this.statusView = this.rootView.findViewById(R.id.batt_status_val);
        this.technologyView = this.rootView.findViewById(R.id.batt_tech_val);
        this.voltageView = this.rootView.findViewById(R.id.batt_voltage_val);
        this.temperatureView = this.rootView.findViewById(R.id.batt_temp_val);
        this.healthView = this.rootView.findViewById(R.id.batt_health_val);
        this.progressBar = this.rootView.findViewById(R.id.progressBar);
        this.uptimeView = this.rootView.findViewById(R.id.system_up_time);
        // batteryIntent is assigned only in this method, so later updateViews calls from onResume() show
        // the same battery snapshot; only the uptime is read again.
        this.updateViews();
        return this.rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            String param1 = this.getArguments().getString("param1");
            String param2 = this.getArguments().getString("param2");
        }

    }


    /**
     * A missing extra defaults to 1, BATTERY_HEALTH_UNKNOWN, which falls through to "Unknown" like
     * any unlisted code such as BATTERY_HEALTH_COLD.
     */
    public String getBatteryHealth() {
        int health = this.batteryIntent.getIntExtra("health", 1);
        if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
            return "Good";
        } else if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
            return "Over Heat";
        } else if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
            return "Dead";
        } else if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
            return "Over Voltage";
        } else {
            return health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE ? "Unspecified Failure" : "Unknown";
        }
    }

    /**
     * Returns level divided by scale times 100, so level 45 on scale 100 gives 45.0. As a side
     * effect it also moves the progress bar to the raw level. If either extra is absent (-1), it
     * returns 50.0 and leaves the bar unchanged.
     */
    public float getBatteryLevel() {
        int level = batteryIntent.getIntExtra("level", -1);
        int scale = this.batteryIntent.getIntExtra("scale", -1);
        if (level != -1 && scale != -1) {
            this.progressBar.setProgress(level);
            return (float) level / scale * 100.0F;
        } else {
            return 50.0F;
        }
    }

    /**
     * Only the AC, USB and wireless plug codes get a charging label; 0 for on battery, a missing
     * extra (-1) or any other code reads "NOT Charging".
     */
    public String getChargingSource() {
        int source = this.batteryIntent.getIntExtra("plugged", -1);
        if (source == BatteryManager.BATTERY_PLUGGED_AC) {
            return "AC Charging";
        } else if (source == BatteryManager.BATTERY_PLUGGED_USB) {
            return "USB Charging";
        } else {
            return source == BatteryManager.BATTERY_PLUGGED_WIRELESS ? "WIRELESS Charging" : "NOT Charging";
        }
    }

    /**
     * Reads the string straight from the extras bundle, so a missing key yields null.
     */
    public String getBatteryTechnology() {
        return this.batteryIntent.getExtras().getString("technology");
    }

    public String getTemperature() {
        // The extra is in tenths of a degree Celsius, so 312 becomes 31.2 and prints as "31.2 *C";
        // a missing extra gives -0.1.
        float temperature = this.batteryIntent.getIntExtra("temperature", -1) / 10.0F;
        return String.valueOf(temperature) + " *C";
    }

    public String getVoltage() {
        // Shown as the raw millivolt integer from the extra, or -1 when absent.
        int voltage = this.batteryIntent.getIntExtra("voltage", -1);
        return String.valueOf(voltage);
    }

    /**
     * The null checks let a layout lacking one of these ids skip that field without failing. The
     * level getter runs first and also sets the progress bar.
     */
    public void updateViews() {
        if (this.levelView != null) {
            this.levelView.setText(String.valueOf(this.getBatteryLevel()));
        }

        if (this.statusView != null) {
            this.statusView.setText(this.getChargingSource());
        }

        if (this.technologyView != null) {
            this.technologyView.setText(this.getBatteryTechnology());
        }

        if (this.voltageView != null) {
            this.voltageView.setText(this.getVoltage());
        }

        if (this.temperatureView != null) {
            this.temperatureView.setText(this.getTemperature());
        }

        if (this.healthView != null) {
            this.healthView.setText(this.getBatteryHealth());
        }

        if (this.uptimeView != null) {
            this.uptimeView.setText(this.formatUptime());
        }
    }


    public interface BatteryInfoListener {
    }
}
