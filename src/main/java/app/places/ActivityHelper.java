/*
 * Keeps one Activity, fixed at construction, in a private final field.
 */
package app.places;

import android.app.Activity;

/**
 * Holds the activity that a fragment is shown in.
 */
public class ActivityHelper {

    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
