/*
 * Builds a title-less dialog with a transparent window background around the dialog_loading
 * layout, sized to full width and wrap-content height. The splash activity shows it while an
 * interstitial ad loads.
 */
package velledor.locationtracker.truecaller.numbertracker.calleridname.Splash;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import velledor.locationtracker.truecaller.numbertracker.calleridname.R;

public class LoadingDialogFragment extends DialogFragment {

    Dialog dialog;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before setContentView below, otherwise the window rejects the
        // feature request.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_loading);
        // Sizing is set after the content view, so the dialog spans the screen width but is only
        // as tall as its layout.
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
