/*
 * Container page for the notices: a ViewPager with two tabs, personal notices at position 0 and
 * bank notices at 1, held in this fragment's child fragment manager. The tabs reach it as their
 * parent fragment and call showEditMode or showStandardMode, which switch between this page's own
 * toolbar and the HomeActivity toolbar. The pager adapter remembers the instantiated tab at each
 * position, so the page-change listener and the cancel button can act on the tab in view. The
 * adapter is created in onActivityCreated, after onViewCreated has found the pager, tabs and
 * toolbar.
 */
package com.velvonia.presentation.fragment.avvisi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.PrelievoEmergenzaNotificationActivity;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class AvvisiLandingPageFragment extends Fragment {

    public static final String TAG = AvvisiLandingPageFragment.class.getSimpleName();
    /**
     * Cleared in onAttach when the host is PrelievoEmergenzaNotificationActivity; from then on the
     * mode switches only touch this page's toolbar and leave the host's alone.
     */
    private boolean isHomeHost = true;
    private SectionsPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private View rootView;
    private Activity hostActivity;

    public static AvvisiLandingPageFragment newInstance() {
        return new AvvisiLandingPageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_avvisi_landing_page, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        viewPager = (ViewPager) view.findViewById(R.id.container);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // Sends the all-notices Tealium tracking each time the view is created.
        setupTealium();
    }

    protected void setupTealium() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_avvisi),
                getString(R.string.tealium_flusso_name_avvisi_tutti), "");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.logInfo("AVVISI LANDING", "onAttach");
        if (context instanceof PrelievoEmergenzaNotificationActivity) {
            LogUtils.logInfo(TAG, "context instanceof PrelievoEmergenzaNotificationActivity");
            hostActivity = (PrelievoEmergenzaNotificationActivity) context; // Possible ClassCastException
            isHomeHost = false;
        } else {
            LogUtils.logInfo(TAG, "ELSE context instanceof HomeActivity");
            hostActivity = (HomeActivity) context; // Possible ClassCastException
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Passing getChildFragmentManager makes this fragment the tabs' parent, which
        // AbstractAvvisiFragment.getLandingFragment relies on.
        pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reapplies the newly selected tab's own mode so the toolbar matches that tab. A
                // tab still in selection mode shows the edit toolbar again and re-sends its
                // tracking; any other tab shows the standard one. A position not instantiated, or
                // a tab without an adapter yet, is skipped.
                AbstractAvvisiFragment f = getFragmentAt(position);
                if (f != null && f.adapter != null) {
                    if (f.adapter.isSelectionMode()) {
                        f.switchToEditMode();
                    } else {
                        f.switchToStandardMode();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tab titles come from SectionsPagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel ends edit mode on the tab in view; switchToStandardMode then calls
                // showStandardMode back on this page.
                AbstractAvvisiFragment f = getFragmentAt(viewPager.getCurrentItem());
                if (f != null && f.adapter != null) {
                    f.switchToStandardMode();
                }
            }
        });

        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.alerts));
    }

    public void showEditMode() {
        // Leaves this page's toolbar as the only one visible: on HomeActivity the host toolbar is
        // hidden, confirm and close are hidden, and cancel is shown with its label.
        toolbar.setVisibility(View.VISIBLE);
        if (isHomeHost) {
            ((HomeActivity) hostActivity).hideToolbar();
        }
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.VISIBLE);
        ((TextView) toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.annulla);
        toolbar.findViewById(R.id.close).setVisibility(View.GONE);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.modify_alerts_upper_case);
    }

    public void showStandardMode() {
        // On HomeActivity the host toolbar comes back with the alerts title; on the other host
        // only this page's toolbar is hidden.
        toolbar.setVisibility(View.GONE);
        if (isHomeHost) {
            ((HomeActivity) hostActivity).setToolbarTitle(getString(R.string.alerts));
            ((HomeActivity) hostActivity).showToolbar();
        }
    }

    private AbstractAvvisiFragment getFragmentAt(int position) {
        // May return null when no tab is instantiated at that position; both callers check for it.
        return pagerAdapter.getFragmentAt(position);
    }

    public static class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Filled in instantiateItem and emptied in destroyItem, so it holds only the tabs the
         * pager currently has, keyed by position.
         */
        private WeakHashMap<Integer, AbstractAvvisiFragment> fragmentsByPosition = new WeakHashMap<>();
        /**
         * Held weakly so the adapter does not keep the landing page alive; getItem and
         * getPageTitle dereference it.
         */
        private WeakReference<AvvisiLandingPageFragment> landingFragmentRef;

        public SectionsPagerAdapter(FragmentManager fm, AvvisiLandingPageFragment landingFragment) {
            super(fm);
            landingFragmentRef = new WeakReference<>(landingFragment);
        }

        @Override
        public Fragment getItem(int position) {
            AbstractAvvisiFragment f;
            // Positions must match the two tabs counted by getCount; any other index throws an
            // Error.
            switch (position) {
                case 0:
                    f = AvvisiPersonaliFragment.newInstance(landingFragmentRef.get());
                    break;
                case 1:
                    f = AvvisiDallaBancaFragment.newInstance(landingFragmentRef.get());
                    break;
                default:
                    throw new Error("SectionsPagerAdapter index out of range (Avvisi)");
            }
            return f;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Records the fragment the superclass returns, so the map reflects what the pager
            // actually holds rather than what getItem last built.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            fragmentsByPosition.put(position, (AbstractAvvisiFragment) f);
            return f;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            fragmentsByPosition.remove(position);
        }

        public AbstractAvvisiFragment getFragmentAt(int index) {
            return fragmentsByPosition.get(index);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String res = null;
            switch (position) {
                case 0:
                    res = landingFragmentRef.get().getResources().getString(R.string.personal_messages);
                    break;
                case 1:
                    res = landingFragmentRef.get().getResources().getString(R.string.generic_messages);
                    break;
                default:
                    res = null;
            }
            return res;
        }
    }
}
