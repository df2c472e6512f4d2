/*
 * Wraps a string array in an ArrayAdapter that draws each entry with the platform's one-line text
 * row layout.
 */
package app.device.info.ui.grid.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The SIM grid's adapter: one cell per entry, showing its text.
 */
public class SimGridAdapter extends ArrayAdapter<String> {

    public SimGridAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
