/*
 * Shows device RAM and storage sizes on one page. onCreateView binds seven TextViews and parses
 * /proc/meminfo into the memTotal and memFree fields. onResume then calls refreshStats, which
 * parses memory again and writes formatted sizes into whichever views are bound. Storage sizes
 * come from StatFs on the data directory, or on the external storage directory when its state is
 * "mounted". Every byte count passes through a formatter that picks TB, GB, MB or KB by powers of
 * 1024. Attaching requires the host context to implement SystemInfoListener.
 */
package velledor.locationtracker.truecaller.numbertracker.calleridname.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.places.ActivityHelper;
import velledor.locationtracker.truecaller.numbertracker.calleridname.R;

public class SystemInfoPage2Fragment extends Fragment {
    /**
     * The external-storage getters return this when storage is not mounted, so in that case they
     * return null rather than a size string.
     */
    private static final String NOT_AVAILABLE = null;
    TextView ramFreeView;
    TextView ramSizeView;
    TextView ramUsedView;
    View rootView;
    TextView sdFreeView;
    TextView sdTotalView;
    TextView sdUsedView;
    TextView sdcardTotalView;
    /**
     * Both fields hold bytes once readMemInfo completes, but while a line loop is running they
     * hold the raw kB numbers from /proc/meminfo.
     */
    public long memFree = 0;
    public long memTotal = 0;

    public interface SystemInfoListener {
    }


    /**
     * Divides by 1024-based powers and keeps at most two decimals. For example, 1,500,000 bytes
     * gives 1.43 MB, and 0 bytes gives "0 KB".
     */
    public static String formatBytes(double bytes) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        double megabytes = bytes / 1048576.0d;
        double gigabytes = bytes / 1.073741824E9d;
        double terabytes = bytes / 1.099511627776E12d;
        String number = "";
        // The comparisons are strict, so a value exactly at a boundary drops to the smaller unit:
        // 1,048,576 bytes gives "1024 KB", not "1 MB". This chain must stay in step with the
        // if/else below so the number and the unit agree.
        String unit = terabytes > 1.0d ? " TB" : gigabytes > 1.0d ? " GB" : megabytes > 1.0d ? " MB" : " KB";
        if (terabytes > 1.0d) {
            number = decimalFormat.format(terabytes);
        } else if (gigabytes > 1.0d) {
            number = decimalFormat.format(gigabytes);
        } else if (megabytes > 1.0d) {
            number = decimalFormat.format(megabytes);
        } else {
            number = decimalFormat.format(bytes / 1024.0d);
        }
        return number + unit;
    }

    public static boolean isExternalStorageMounted() {
        // Compares against the literal state string for mounted storage; any other state, such as
        // removed or read-only, counts as not mounted.
        return Environment.getExternalStorageState().equals("mounted");
    }

    public static String getExternalAvailableSpace() {
        if (!isExternalStorageMounted()) {
            return NOT_AVAILABLE;
        }
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Both block values are widened to long before multiplying, because their int product
        // would overflow once a volume passes about 2 GB.
        return formatBytes(((long) statFs.getAvailableBlocks()) * ((long) statFs.getBlockSize()));
    }

    public static String getExternalUsedSpace() {
        if (!isExternalStorageMounted()) {
            return NOT_AVAILABLE;
        }
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Used space is all blocks minus available blocks, and the subtraction happens in long
        // because of the cast on the block count.
        return formatBytes(((long) statFs.getBlockCount() - statFs.getAvailableBlocks()) * ((long) statFs.getBlockSize()));
    }

    public static String getDataAvailableSpace() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return formatBytes(((long) statFs.getAvailableBlocks()) * ((long) statFs.getBlockSize()));
    }

    // Reads MemTotal and MemFree from /proc/meminfo, converted from kB to bytes.
    private void readMemInfo() {
        // Captures a letters-only key before the colon and the first run of digits after it. For
        // example, "MemTotal:  3891456 kB" yields MemTotal and 3891456.
        Pattern pattern = Pattern.compile("([a-zA-Z]+):\\s*(\\d+)");
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");

            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                Matcher matcher = pattern.matcher(line);
                // Lines that do not match the pattern, and keys other than these two, are skipped.
                if (matcher.find()) {
                    String key = matcher.group(1);
                    String value = matcher.group(2);
                    if (key.equalsIgnoreCase("MemTotal")) {
                        this.memTotal = Long.parseLong(value);
                    } else if (key.equalsIgnoreCase("MemFree")) {
                        this.memFree = Long.parseLong(value);
                    }
                }
            }
            reader.close();
            // /proc/meminfo reports kB, so both values are scaled to bytes here. For example,
            // 3891456 kB becomes 3,984,850,944 bytes, which formats as "3.71 GB".
            this.memTotal *= 1024;
            this.memFree *= 1024;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getExternalTotalSpace() {
        if (!isExternalStorageMounted()) {
            return NOT_AVAILABLE;
        }
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return formatBytes(((long) statFs.getBlockCount()) * ((long) statFs.getBlockSize()));
    }

    public static String getDataTotalSpace() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return formatBytes(((long) statFs.getBlockCount()) * ((long) statFs.getBlockSize()));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Memory and storage are read again on every resume, so the page shows current figures
        // each time it returns to the foreground.
        refreshStats();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        this.rootView = inflater.inflate(
                R.layout.fragment_system_info_page2, container, false);

        ramSizeView = rootView.findViewById(R.id.ram_size);
        ramUsedView = rootView.findViewById(R.id.ram_used);
        ramFreeView = rootView.findViewById(R.id.ram_free);
        sdTotalView = rootView.findViewById(R.id.sd_total);
        sdFreeView = rootView.findViewById(R.id.sd_free);
        sdUsedView = rootView.findViewById(R.id.sd_used);
        sdcardTotalView =rootView.findViewById(R.id.sdcard_total);

        BufferedReader buffer = null;
        try {
            buffer = new BufferedReader(new InputStreamReader(new FileInputStream(new File("/proc/meminfo"))));
            buffer.close();

        } catch (Exception e) {
        }
        ActivityHelper activityHelper = new ActivityHelper(getActivity());

        // Fills memTotal and memFree before the first onResume calls refreshStats.
        readMemInfo();

        return rootView;
    }

    public String formatSize(double bytes) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        double megabytes = bytes / 1048576.0d;
        double gigabytes = bytes / 1.073741824E9d;
        double terabytes = bytes / 1.099511627776E12d;
        String number = "";
        String unit = terabytes > 1.0d ? " TB" : gigabytes > 1.0d ? " GB" : megabytes > 1.0d ? " MB" : " KB";
        if (terabytes > 1.0d) {
            number = decimalFormat.format(terabytes);
        } else if (gigabytes > 1.0d) {
            number = decimalFormat.format(gigabytes);
        } else if (megabytes > 1.0d) {
            number = decimalFormat.format(megabytes);
        } else {
            number = decimalFormat.format(bytes / 1024.0d);
        }
        return number + unit;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is only checked, not stored. Any context that lacks the interface makes attach
        // throw.
        if ((context instanceof SystemInfoListener)) {
            SystemInfoListener listener = (SystemInfoListener) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read only when getArguments() returns a bundle.
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    /**
     * Public and null-guarded, so it can run before onCreateView has bound the views; in that case
     * it updates only the memory fields.
     */
    public void refreshStats() {
        readMemInfo();
        long totalMem = Runtime.getRuntime().totalMemory();
        long freeMem = Runtime.getRuntime().freeMemory();
        if (this.ramSizeView != null) {
            this.ramSizeView.setText(formatSize(memTotal));
        }
        if (this.ramSizeView != null) {
            this.ramFreeView.setText(formatSize(memFree));
        }
        if (this.ramUsedView != null) {
            // Used RAM is derived as total minus free. For example, 3.71 GB total and 1 GB free
            // shows about 2.71 GB.
            this.ramUsedView.setText(formatSize(memTotal - memFree));
        }

        if (this.sdTotalView != null) {
            // The total and free figures come from the data directory, while the two views below
            // read the external storage directory.
            this.sdTotalView.setText(getDataTotalSpace());
        }
        if (this.sdFreeView != null) {
            this.sdFreeView.setText(getDataAvailableSpace());
        }
        if (this.sdUsedView != null) {
            this.sdUsedView.setText(getExternalUsedSpace());
        }

        if (this.sdcardTotalView != null) {

            this.sdcardTotalView.setText(getExternalTotalSpace());
        }

    }
}
