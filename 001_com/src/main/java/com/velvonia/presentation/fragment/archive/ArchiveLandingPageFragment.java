/*
 * Archive landing page: a pager with a documents tab and a contracts tab, both ArchiveTabFragment
 * instances, where paging is driven only by tab selection. Creating the view calls reload, which
 * clears the tabs and asks the presenter to load contracts. The presenter's callbacks then push
 * documents and contracts into the tabs through the pager adapter, which skips any tab that is not
 * yet instantiated. Results from the list and detail activities, arriving in onActivityResult,
 * trigger a reload or inject items. As the tabs' interaction listener, the page downloads the
 * selected item and runs a new search on refresh.
 */
package com.velvonia.presentation.fragment.archive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.applogic.contracts.archive.ArchiveContracts;
import com.velvonia.applogic.presenters.archive.ArchivePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.CommonResponse;
import com.velvonia.model.networking.services.archive.ArchiveDownloadContractResponse;
import com.velvonia.model.networking.services.archive.ArchiveErrorNetwork;
import com.velvonia.model.networking.services.archive.ArchiveSearchDocumentResponse;
import com.velvonia.model.networking.services.archive.Contract;
import com.velvonia.model.networking.services.archive.Document;
import com.velvonia.model.networking.services.archive.Pratica;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.archive.ArchiveListActivity;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;
import com.velvonia.presentation.fragment.common.MenuDrawerFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.NoSwipeViewPager;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class ArchiveLandingPageFragment extends ArchiveBaseFragment implements ArchiveTabFragment.OnArchiveTabFragmentInteractionListener
{
    public static final String TAG = ArchiveLandingPageFragment.class.getSimpleName();

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ArchivePagerAdapter pagerAdapter;
    /**
     * Only one of homeActivity and listActivity is set in onAttach, depending on the host; both
     * stay null for any other host.
     */
    private HomeActivity homeActivity;
    private ArchiveListActivity listActivity;
    private NoSwipeViewPager pager;
    /**
     * Root of the inflated layout; the parent's rootView field is set separately to the progress
     * view inside it.
     */
    private View rootView3;

    /**
     * Created when the fragment is constructed, with this fragment as the view that receives the
     * callbacks.
     */
    protected ArchiveContracts.ActionsListener presenter = new ArchivePresenter(this);


    public static ArchiveLandingPageFragment newInstance() {
        return new ArchiveLandingPageFragment();
    }

    private void resetHomeMenu() {
        if (getActivity() instanceof HomeActivity) {
            HomeActivity.class.cast(getActivity()).showMenuNavigationIcon();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView3 = inflater.inflate(R.layout.fragment_archive_landing_page, container, false);
        resetHomeMenu();

        tabLayout = (TabLayout) rootView3.findViewById(R.id.tab_layout);
        pager = (NoSwipeViewPager) rootView3.findViewById(R.id.pager);
        // Swiping is disabled, so the page changes only through the tab-selected listener below.
        pager.setPagingEnabled(false);

        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_documents));
        // One tab is added and the strip is hidden, so the user never sees or switches tabs from
        // here.
        tabLayout.setVisibility(View.GONE);


        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The child fragment manager is used because the tab fragments are nested inside this
        // fragment.
        pagerAdapter = new ArchivePagerAdapter(getChildFragmentManager());

        pager.setAdapter(pagerAdapter);
        // Keeps the tab selection in step with the pager, and the listener below moves the pager
        // when a tab is selected.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        rootView = rootView3.findViewById(R.id.progress);
        toolbar = (Toolbar) rootView3.findViewById(R.id.toolbar);

        // The adapter was just created and holds no tab references, so clearTabs does nothing
        // here; results reach a tab only if it exists by the time the presenter calls back.
        reload();



        return rootView3;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTealium();
        AccessibilityUtils.announce(getContext(), getString(R.string.archive));
    }

    /**
     * The TealiumUtils instance is only constructed here and is not kept.
     */
    protected void initTealium() {
        new TealiumUtils(getContext());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.logInfo("ARCHIVE", "onActivityCreated");

        // Hides the home screen's progress indicator when hosted by HomeActivity; homeActivity
        // itself was captured earlier in onAttach.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity)getActivity()).hideHomeProgress();
        }

        if (homeActivity != null) {
            homeActivity.setToolbarTitle(getString(R.string.archive));
            homeActivity.showToolbar();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        LogUtils.logInfo("ARCHIVE LANDING", "onAttach");
        // Records the host and sets the archive title and toolbar; hosts other than these two
        // activities get neither.
        if (context instanceof HomeActivity) {
            this.homeActivity = (HomeActivity)context;
            this.homeActivity.setToolbarTitle(getString(R.string.archive));
            this.homeActivity.showToolbar();
        }
        else if (context instanceof ArchiveListActivity) {
            this.listActivity = (ArchiveListActivity)context;
            this.listActivity.setToolbarTitle(getString(R.string.archive));
            this.listActivity.showToolbar();
        }
    }

    /**
     * Contracts go to the contracts tab and avvisi to the documents tab, with resetCounter true. A
     * null list leaves its tab untouched.
     */
    @Override
    public void showAllResults(List<Document> unreadDocuments, long totDocumentiNonLetti, List<Document> avvisi, long totAvvisi, List<Contract> contracts, long totContractsDocuments) {
        boolean documentsFound = false, contractsFound = false;

        if (contracts != null) {
            pagerAdapter.addContracts(contracts, totContractsDocuments, true);
            contractsFound = true;
        }

        if (avvisi != null) {
            pagerAdapter.addDocuments(avvisi, totAvvisi, true);
            documentsFound = true;
        }

        if (documentsFound && contractsFound && pagerAdapter.countItems() == 0) {
        }


    }

    @Override
    public void showPraticas(List<Pratica> pratiche) {

    }

    @Override
    public void showNetworkError(ArchiveErrorNetwork e) {

    }

    /**
     * Search results replace the documents tab's content, using the payload's total element count
     * as the tab's total.
     */
    @Override
    public void showSearchResults(ArchiveSearchDocumentResponse searchResponse) {
        pagerAdapter.addDocuments(searchResponse.getPayload().getListaDocumenti(),
                searchResponse.getPayload().getPaginazione().getTotaleElementiPresenti(), true);
    }

    /**
     * Shows the empty state only when no tab holds items, then shows an error dialog whose button
     * triggers the activity's back navigation.
     */
    @Override
    public void showSearchError(ArchiveErrorNetwork errorNetwork) {
        if (pagerAdapter.countItems() == 0)
            showNoResults();

        DialogUtils.showSingleButtonDialog(getActivity().getSupportFragmentManager(), "",
                getString(R.string.generic_error_message), "Ok", new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        getActivity().onBackPressed();
                    }
                });
    }

    @Override
    public void showResponseBody(ResponseBody body) {

    }

    @Override
    public void showFilterError(ArchiveErrorNetwork errorNetwork) {

    }

    @Override
    public void showContractSaved(ArchiveItemWrapper item, ArchiveDownloadContractResponse downloadResponse, ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE action) {

    }

    @Override
    public void showItemSaveError(ArchiveItemWrapper doc, ArchiveErrorNetwork errorNetwork) {

    }

    @Override
    public void showItemsActionResult(CommonResponse archiveDownloadContractResponse, List<ArchiveItemWrapper> items) {
        // After the parent's handling, calls decrementArchivioCount on the instance returned by
        // MenuDrawerFragment.newInstance().
        super.showItemsActionResult(archiveDownloadContractResponse, items);
        MenuDrawerFragment.newInstance().decrementArchivioCount();
    }

    @Override
    public void showItemActionResult(CommonResponse lettoResp, ArchiveItemWrapper item) {

    }

    /**
     * Reloads without clearing the cached "ELENCO_AVVISI" entry.
     */
    public void reload() {
        loadArchive(false);
    }

    /**
     * Clears both tabs, requests contracts, and only then, when clearcache is true, removes the
     * cached "ELENCO_AVVISI" entry.
     */
    public void loadArchive(boolean clearcache) {
        pagerAdapter.clearTabs();
        presenter.loadContracts(getActivity(), true);

        if (clearcache)
            SessionDataManager.getInstance().removeCached("ELENCO_AVVISI");
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 1001, ACTION_MODIFIED forces a reload with the cache cleared. A DATA list is
        // handed to the documents tab instead. Any other OK result reloads without clearing the
        // cache.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {

                if (data.hasExtra("ACTION") &&
                        "ACTION_MODIFIED".equalsIgnoreCase(data.getStringExtra("ACTION"))) {
                    loadArchive(true);
                }
                else if (data.hasExtra("DATA")) {
                    ArrayList<ArchiveItemWrapper> list = data.getParcelableArrayListExtra("DATA");
                    pagerAdapter.addItems(list);
                }
                else
                    reload();
            }
        }
        else if (requestCode == 1000) {

            // For request 1000, both DELETED and MODIFIED reload with the cache cleared; other
            // actions, or a result with no ACTION, change nothing.
            if (resultCode == Activity.RESULT_OK) {
                ArchiveItemWrapper item = data.getParcelableExtra("ITEM");

                if (data.hasExtra("ACTION")) {
                    String action = data.getStringExtra("ACTION");

                    if ("DELETED".equalsIgnoreCase(action))
                        loadArchive(true);
                    else if ("MODIFIED".equalsIgnoreCase(action))
                        loadArchive(true);
                }
            }
        }
    }

    @Override
    public void onItemSelected(Object item) {
        // The selected item is cast to ArchiveItemWrapper, so tabs must pass wrappers here.
        presenter.downloadItem(getContext(), (ArchiveItemWrapper) item, true);
    }

    @Override
    public void onTabClosed() {

    }

    @Override
    public void onTabRefreshed() {
        // Refresh runs a new document search. Results come back through showSearchResults.
        presenter.searchDocuments(getActivity(), 15, 0, 0, true);
    }

    /**
     * Keeps references to the two tab fragments so the outer page can push data into them;
     * position 0 is documents and position 1 is contracts.
     */
    public class ArchivePagerAdapter extends FragmentStatePagerAdapter {

        ArchiveTabFragment documentsTab = null;
        ArchiveTabFragment contractsTab = null;

        /**
         * Fixed at two pages, independent of the number of tabs added to the TabLayout.
         */
        int tabCount = 2;

        public ArchivePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Creates a new tab fragment on each call, passing the outer page as its listener.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: {
                    documentsTab = ArchiveTabFragment.newInstance(ArchiveLandingPageFragment.this);
                    return documentsTab;
                }
                case 1: {
                    contractsTab = ArchiveTabFragment.newInstance(ArchiveLandingPageFragment.this);
                    return contractsTab;
                }

                default:
                    return null;
            }
        }

        /**
         * FragmentStatePagerAdapter can return a fragment restored from saved state without
         * calling getItem, so the tab references are captured again here.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (position == 0)
                documentsTab = (ArchiveTabFragment) fragment;
            else if (position == 1)
                contractsTab = (ArchiveTabFragment) fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        /**
         * Each add or clear method skips a tab that has not been instantiated, so data sent before
         * then is not kept.
         */
        public void addDocuments(List<Document> avvisi, long totAvvisi, boolean resetCounter) {
            if (this.documentsTab != null)
                this.documentsTab.setDocuments(avvisi, totAvvisi, resetCounter);
        }

        public void addItems(ArrayList<ArchiveItemWrapper> list) {
            if (documentsTab != null)
                documentsTab.setWrappers(list);
        }

        public void clearTabs() {
            if (documentsTab != null) {
                documentsTab.clearItems();
            }

            if (contractsTab != null) {
                contractsTab.clearItems();
            }
        }

        public void addContracts(List<Contract> contracts, long totContractsDocuments, boolean resetCounter) {
            if (contractsTab != null)
                contractsTab.setContracts(contracts, totContractsDocuments, resetCounter);
        }

        /**
         * Sums getCount of the instantiated tabs; it returns 0 when neither tab exists, which
         * showSearchError treats as nothing being loaded.
         */
        public int countItems() {
            int cnt = 0;

            if (documentsTab != null)
                cnt += documentsTab.getCount();

            if (contractsTab != null)
                cnt += contractsTab.getCount();

            return cnt;
        }
    }
}
