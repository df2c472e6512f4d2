/*
 * Hosts a tabbed pager of two system-information pages. onCreateView inflates the layout and fills
 * the ViewPager with a BatteryInfoFragment and a SystemInfoPage2Fragment, through an adapter on
 * the child fragment manager. It then links a TabLayout so the tab labels come from the adapter's
 * page titles. Attaching throws unless the host implements SystemUsageListener.
 */
package velledor.locationtracker.truecaller.numbertracker.calleridname.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import velledor.locationtracker.truecaller.numbertracker.calleridname.R;

public class SystemUsageFragment extends Fragment {

    public interface SystemUsageListener {
    }

    /**
     * Keeps pages and titles in two parallel lists, so index i in one list matches index i in the
     * other.
     */
    static class SystemPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList();
        private final List<String> titles = new ArrayList();

        public SystemPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        /**
         * Appends to both lists together so their lengths stay equal, which getPageTitle and
         * getItem rely on for any position below getCount.
         */
        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity. Tab order follows the order of the addFragment calls.
        SystemPagerAdapter systemPagerAdapter = new SystemPagerAdapter(getChildFragmentManager());
        systemPagerAdapter.addFragment(new BatteryInfoFragment(), "System Info 1");
        systemPagerAdapter.addFragment(new SystemInfoPage2Fragment(), "System Info 2");
        viewPager.setAdapter(systemPagerAdapter);
    }

    public static Fragment newInstance() {
        return new SystemUsageFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.system_usage, container, false);
        ViewPager viewPager = rootView.findViewById(R.id.viewpager_system);
        // The pager is filled only when the layout contains it.
        if (viewPager != null) {
            setupViewPager(viewPager);
        }
        TabLayout tabLayout = rootView.findViewById(R.id.tabs);
        // Builds one tab per adapter page and labels each from getPageTitle, so this must run
        // after setupViewPager has set the adapter.
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is only checked, not stored. A context that lacks the interface makes attach
        // throw.
        if ((context instanceof SystemUsageListener)) {
            SystemUsageListener listener = (SystemUsageListener) context;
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
}
