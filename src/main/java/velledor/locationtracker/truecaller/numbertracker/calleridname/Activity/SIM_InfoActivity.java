/*
 * Reads a row index from the "pos" extra and shows that row's label from R.array.planets_array.
 * Beside the label it shows a value read from TelephonyManager for the same index. getValue maps
 * the index to one telephony getter, and getSimStateName turns the SIM state constant into a word.
 */
package velledor.locationtracker.truecaller.numbertracker.calleridname.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import velledor.locationtracker.truecaller.numbertracker.calleridname.R;

/**
 * Shows one SIM entry of R.array.planets_array, chosen by the "pos" extra, with the value that
 * TelephonyManager gives for it.
 */
public class SIM_InfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_info);
        // The index defaults to 0 when the extra is absent. An index below 0 or past the array's
        // end makes the label lookup throw, even though getValue would still answer through its
        // default branch.
        int pos = getIntent().getIntExtra("pos", 0);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        ((TextView) findViewById(R.id.sim_info_name)).setText(getResources().getStringArray(R.array.planets_array)[pos]);
        ((TextView) findViewById(R.id.sim_info_value)).setText(getValue(telephonyManager, pos));
    }

    @SuppressLint({"MissingPermission"})
    private static String getValue(TelephonyManager telephonyManager, int pos) {
        // Indices 0 to 3 read SIM fields. Any other value, such as 4 or -1, gives the network
        // operator name.
        switch (pos) {
            case 0:
                return getSimStateName(telephonyManager.getSimState());
            case 1:
                return telephonyManager.getSimOperatorName();
            case 2:
                return telephonyManager.getSimOperator();
            case 3:
                return telephonyManager.getSimCountryIso();
            default:
                return telephonyManager.getNetworkOperatorName();
        }
    }

    /**
     * Only five states get their own word. Every other constant, for example SIM_STATE_NOT_READY
     * or SIM_STATE_UNKNOWN, becomes "Unknown".
     */
    private static String getSimStateName(int state) {
        switch (state) {
            case TelephonyManager.SIM_STATE_ABSENT:
                return "Absent";
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                return "PIN required";
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                return "PUK required";
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                return "Network locked";
            case TelephonyManager.SIM_STATE_READY:
                return "Ready";
            default:
                return "Unknown";
        }
    }
}
