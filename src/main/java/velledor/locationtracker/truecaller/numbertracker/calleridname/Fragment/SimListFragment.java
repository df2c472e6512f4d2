/*
 * Shows a grid built from the planets_array string resource and opens SIM_InfoActivity for the
 * tapped cell. onCreateView inflates the layout, fetches the TelephonyManager, hands the string
 * array to SimGridAdapter and sets a click listener. onDestroyView later detaches every child from
 * the root view's parent.
 */
package velledor.locationtracker.truecaller.numbertracker.calleridname.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import app.device.info.ui.grid.adapter.SimGridAdapter;
import velledor.locationtracker.truecaller.numbertracker.calleridname.Activity.SIM_InfoActivity;
import velledor.locationtracker.truecaller.numbertracker.calleridname.R;

public class SimListFragment extends Fragment {
    private GridView gridView;
    TelephonyManager telephonyManager;
    Resources resources;
    View rootView;
    String[] items;

    @SuppressLint({"MissingPermission"})

    public SimListFragment() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the root view still has a parent, removeAllViews clears every child of that parent,
        // not only this fragment's root, and logs the teardown.
        if (this.rootView != null) {
            ViewGroup viewGroup = (ViewGroup) this.rootView.getParent();
            if (viewGroup != null) {
                Log.d("TAG", "destroy od device");
                viewGroup.removeAllViews();
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @SuppressLint({"MissingPermission"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the container when the layout cannot be inflated
        this.rootView = container;

        try {
            // With attachToRoot false, the inflated layout is returned without being added to
            // container; the fragment manager attaches the returned view.
            this.rootView = inflater.inflate(R.layout.sim_fragment, container, false);
        } catch (InflateException e) {
        }


        this.telephonyManager = (TelephonyManager) this.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        this.gridView = this.rootView.findViewById(R.id.gridView);

        this.resources = this.getResources();
        // The order of this array fixes which position each grid cell has, and that position is
        // what a click sends on.
        this.items = this.resources.getStringArray(R.array.planets_array);
        this.gridView.setAdapter(new SimGridAdapter(this.getActivity(), this.items));
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The clicked cell's zero-based position goes out as the "pos" int extra.
                // Reordering planets_array therefore changes which index each cell sends to
                // SIM_InfoActivity.
                Intent intent = new Intent(SimListFragment.this.getActivity(), SIM_InfoActivity.class);
                intent.putExtra("pos", position);
                SimListFragment.this.startActivity(intent);
            }
        });

        return this.rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SimListListener) {
            SimListListener listener = (SimListListener) context;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read only when getArguments() returns non-null.
        if (this.getArguments() != null) {
            String param1 = this.getArguments().getString("param1");
            String param2 = this.getArguments().getString("param2");
        }

    }

    public interface SimListListener {
    }
}
