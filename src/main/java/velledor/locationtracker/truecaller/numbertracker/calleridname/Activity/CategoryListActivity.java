/*
 * Shows category names from R.array.categories in a list, and swaps the tapped category's fragment
 * into R.id.container. Each tap replaces whatever fragment is in the container and pushes one
 * back-stack entry. A back-stack listener hides the list while any entry exists and shows it again
 * when the count returns to zero. The activity implements both fragments' listener interfaces,
 * because those fragments fail to attach to a host that lacks them.
 */
package velledor.locationtracker.truecaller.numbertracker.calleridname.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import velledor.locationtracker.truecaller.numbertracker.calleridname.Fragment.SimListFragment;
import velledor.locationtracker.truecaller.numbertracker.calleridname.Fragment.SystemInfoPage2Fragment;
import velledor.locationtracker.truecaller.numbertracker.calleridname.Fragment.SystemUsageFragment;
import velledor.locationtracker.truecaller.numbertracker.calleridname.R;

/**
 * Lists the categories; a tap shows that category's screen in the container, on the back stack,
 * so back returns to the list.
 */
public class CategoryListActivity extends AppCompatActivity implements SystemUsageFragment.SystemUsageListener, SystemInfoPage2Fragment.SystemInfoListener {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        listView = findViewById(R.id.category_list);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.categories)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions follow R.array.categories: 0 System Usage, 1 SIM Info.
                Fragment fragment = position == 0 ? SystemUsageFragment.newInstance() : new SimListFragment();
                // replace removes any fragment already in the container. addToBackStack(null) lets
                // back undo exactly this replace, which is what the listener below depends on to
                // show the list again.
                fragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
            }
        });
        // The list is hidden while a screen is on the back stack.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Runs after every push and pop. For example, a tap gives a count of 1 and the
                // list becomes GONE; back then gives 0 and the list becomes VISIBLE.
                listView.setVisibility(fragmentManager.getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
